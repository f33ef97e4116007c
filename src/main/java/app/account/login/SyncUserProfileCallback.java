/*
 * Completes a login once the user profile arrives. On error it reports a login failure and passes
 * false. On success it saves the business user id, the converted package name, the display name
 * and the portrait. It then either sends a fresh phone or SMS user to pick a user name or finishes
 * the login, passing true in both cases.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.functions.Function1;

import io.swagger.client.member.model.MembershipUser;

import api.callback.ApiCallback;
import api.callback.ApiManager;
import api.callback.LoginType2;

import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

public final class SyncUserProfileCallback implements ApiCallback {

    public final LoginSession owner;
    public final Function1 resultCallback;

    public SyncUserProfileCallback(LoginSession owner, Function1 resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError(Object o) {
        if (o == null) {
            throw null;
        }
        app.log.Logger.FOREST.warn("syncUserProfile - onError", new Object[0]);

        owner.onLoginError(o);
        resultCallback.invoke(false);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            throw null;
        }
        MembershipUser user = (MembershipUser) o;

        ApiManager.getInstance().saveOldAccount(user.getBusinessUserId());

        String packageName = user.getPackageName();
        ApiManager.getInstance().getSessionStore().convertedPackageName = packageName;
        app.log.Logger.FOREST.debug("saveConvertPackageNameToPref - convertedPackageName: " + packageName, new Object[0]);

        Context context = SysApplication.appContext;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Pref_Converted_Package_Name", packageName);
        // commit() writes synchronously, and its boolean result is ignored.
        editor.commit();

        AppHelper.saveUserProfile(SysApplication.appContext, user.getDisplayName(), user.getPortraitUrl());

        Boolean freshUser = user.getFreshUser();
        // Only fresh users who logged in by phone or SMS go to the name screen; a fresh user of
        // any other login type finishes directly.
        if (freshUser) {
            LoginType2 loginType = owner.loginType;
            if (loginType == LoginType2.TYPE_PHONE || loginType == LoginType2.TYPE_SMS) {
                SysApplication sysApplication = SysApplication.getInstance();
                Activity activity = sysApplication.getCurrentActivity();
                activity.startActivity(new Intent(activity, EnterUserNameActivtiy.class));
                // The login is not finished on this path, since finishLogin, AccountHelper.login
                // and onLoginSuccess are skipped, yet doResult still gets true.
                resultCallback.invoke(true);
                return;
            }
        }

        Boolean isArtist = user.getArtist();
        finishLogin(isArtist.booleanValue());
        resultCallback.invoke(true);
    }

    /**
     * Session state and channel sync run first, then AccountHelper.login, and the success
     * broadcast from onLoginSuccess comes last.
     */
    private void finishLogin(boolean isArtist) {
        owner.finishLogin(isArtist);
        AccountHelper.login(null);
        owner.onLoginSuccess();
    }

}
