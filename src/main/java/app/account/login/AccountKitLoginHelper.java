/*
 * Drives phone-number login through AccountKit and turns its access token into an app server
 * token. startLogin opens the AccountKit screen, and the result arrives in that activity's
 * onActivityResult under request code 9052. handleAccessToken records Phone as the auth source,
 * updates user properties and logs a LoginSuccess event before calling refreshAuthToken from
 * LoginSession. createServerTokenIfLoggedIn reuses a token AccountKit already holds, so a
 * returning user skips the screen.
 */
package app.account.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitActivityBase;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import app.tracking.Analytics;
import app.session.EventBuilder;
import app.session.UserProfile;
import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import api.callback.LoginType2;

/**
 * Helper class to login and logged with AccountKit
 */
public final class AccountKitLoginHelper extends LoginSession {

    public AccountKitLoginHelper() {
        super(LoginType2.TYPE_PHONE);
    }

    public final void startLogin(Activity activity) {
        Intent intent = new Intent(activity, AccountKitActivity.class);
        // The TOKEN response type makes AccountKit hand back an access token directly rather than
        // an authorization code.
        AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        AccountKitConfiguration configuration = builder.build();
        intent.putExtra(AccountKitActivityBase.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        activity.startActivityForResult(intent, 9052);
    }

    public final boolean createServerTokenIfLoggedIn() {
        Logger.FOREST.debug("createNewServerToken");
        // This is null when no AccountKit session exists, and false then tells the caller a full
        // login is needed.
        AccessToken accessToken = AccountKit.getCurrentAccessToken();
        if (accessToken != null) {
            refreshAuthToken(accessToken.getToken());
            return true;
        } else {
            return false;
        }
    }

    public final void logOut() {
        AccountKit.logOut();
    }

    public final void handleAccessToken(AccessToken accessToken) {
        Logger.FOREST.debug("doAccountKitResult");
        UserProfile profile = UserProfile.getInstance();
        profile.authSource = "Phone";
        AppHelper.setAuthSource(SysApplication.instance, "Phone");
        SysApplication.instance.getAmplitude().updateUserProperties();
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withSource("phone");
        // The duration is only meaningful if Analytics.loginStartTime was set when the login
        // began.
        eventBuilder.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
        amplitude.logEvent("LoginSuccess", eventBuilder);
        // Hands the raw token to LoginSession to obtain the server token, the same step
        // createServerTokenIfLoggedIn takes.
        refreshAuthToken(accessToken.getToken());
    }
}
