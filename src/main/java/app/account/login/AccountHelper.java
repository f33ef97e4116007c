/*
 * Works out which account id the app uses and starts a refresh of the user's credit.
 * getUserAccount falls back from the cached field to the value saved in default shared
 * preferences, then to the first Google account when GET_ACCOUNTS is granted, then to the
 * application's app id. On every call, a non-empty old account from ApiManager replaces the
 * result. login is static and reads the static instance, so getInstance and then init must run
 * before it. It sends the credit request through the billing client, and CreditCallback applies
 * the response.
 */
package app.account.login;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import pub.devrel.easypermissions.EasyPermissions;
import app.callback2.ResultCallback;
import app.log.Logger;

import api.callback.ApiCallback;
import api.callback.ApiManager;
import api.callback.UserProfileCallback;

import mobi.quarador.music.standard.application.SysApplication;

public class AccountHelper {
    public static AccountHelper instance;

    public String userAccount;
    public Context context;

    public static AccountHelper getInstance() {
        if (AccountHelper.instance == null) {
            AccountHelper.instance = new AccountHelper();
        }
        return AccountHelper.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getUserAccount() {
        if (TextUtils.isEmpty(userAccount)) {
            // An empty default here means nothing was saved, which starts the fallback chain
            // below.
            String account = PreferenceManager.getDefaultSharedPreferences(context).getString("userAccount", "");
            Logger.FOREST.debug("loadUserAccountFromPref - account: " + account);
            if (TextUtils.isEmpty(account)) {
                String googleAccount = "";
                try {
                    // If the permission is missing or getAccountsByType throws SecurityException,
                    // googleAccount stays empty and the app id is used instead.
                    if (EasyPermissions.hasPermissions(context, Manifest.permission.GET_ACCOUNTS)) {
                        final AccountManager manager = AccountManager.get(context);
                        final Account[] accounts = manager.getAccountsByType("com.google");
                        if (accounts.length > 0) {
                            googleAccount = accounts[0].name;
                        }
                    }
                } catch (final SecurityException ex) {
                    Logger.FOREST.logError(ex, "getGoogleAccount - SecurityException - ex: ");
                }
                if (TextUtils.isEmpty(googleAccount)) {
                    googleAccount = SysApplication.instance.getAppId();
                }
                account = googleAccount;
                // Only a non-empty account is cached and saved, so an empty result is looked up
                // again on the next call.
                if (!TextUtils.isEmpty(account)) {
                    userAccount = account;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userAccount", account).commit();
                    Logger.FOREST.debug("saveUserAccountToPref - account: " + account);
                }
            }
            userAccount = account;
        }

        // This runs even when the account was cached. The member account is not saved to
        // preferences, but it stays in the field, so later calls keep returning it after
        // getOldAccount becomes empty.
        String memberAccount = ApiManager.getInstance().getOldAccount();
        if (!TextUtils.isEmpty(memberAccount)) {
            Logger.FOREST.debug("memberAccount: " + memberAccount);
            userAccount = memberAccount;
        }
        Logger.FOREST.debug("getUserAccount - memberAccount: " + memberAccount + ", userAccount: " + userAccount);

        return userAccount;
    }

    /**
     * Requests the user profile with no callback attached, then refreshes credit with no result
     * callback.
     */
    public void logout(){
        ApiCallback apiCallback = null;
        ApiManager.getInstance().getUserProfile(apiCallback);

        login(null);
    }

    public static void login(ResultCallback callback) {
        AccountHelper account = AccountHelper.instance;
        // Returns without a request when the account is empty or SysApplication reports no login.
        // In that case the callback is never invoked.
        if (TextUtils.isEmpty(account.getUserAccount()) || !SysApplication.isLoggedIn) {
            Logger.FOREST.error("userAccount is empty! or not Login");
            return;
        }

        //user credit
        final ApiManager apiManager = ApiManager.getInstance();
        ApiCallback profileCallback = new CreditCallback(callback);
        apiManager.getBillingClient().getUserCredit2(profileCallback);
    }

    public static AccountHelper peekInstance() {
        return AccountHelper.instance;
    }

    /**
     * login is called right after the profile request is issued, not from its response, so the
     * credit refresh does not wait for the profile.
     */
    public void loginWithListener(final ApiCallback listener) {
        ApiManager apiManager = ApiManager.getInstance();
        ApiCallback profileCallback = new UserProfileCallback(apiManager, listener);
        apiManager.getMemberClient().getUserProfile(profileCallback);

        login(null);
    }
}
