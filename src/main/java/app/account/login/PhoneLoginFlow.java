/*
 * Runs an SMS login session. sendSmsCode asks the server for a PIN for a number. verifyPinCode
 * checks the number and PIN through PinVerifyCallback, which on success calls onLoginSuccess2
 * before creating the auth token. onLoginSuccess2 stores "Sms" as the auth source on the profile
 * singleton and through AppHelper, resets the analytics session, and logs LoginSuccess with the
 * time since Analytics.loginStartTime. startLoginFlow syncs the user profile, and startPhoneLogin
 * opens the phone login screen.
 */
package app.account.login;

import android.app.Activity;
import android.content.Intent;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;

import api.callback.ApiCallback;
import api.callback.ApiManager;
import api.callback.LoginType2;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

public final class PhoneLoginFlow extends LoginSession {
    public final void sendSmsCode(String phoneNumber, ApiCallback response) {
        ApiManager.getInstance().requestPhoneCode(phoneNumber, new PinCodeCallback(response));
    }

    public final void onLoginSuccess2() {
        final UserProfile userProfile = UserProfile.getInstance();
        userProfile.authSource = "Sms";
        AppHelper.setAuthSource(SysApplication.instance, "Sms");

        SysApplication sysApplication = SysApplication.instance;
        sysApplication.getAmplitude().resetSession();

        // Login事件
        SysApplication application = SysApplication.instance;
        Analytics amplitude = application.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withSource("sms");
        eventBuilder.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
        amplitude.logEvent("LoginSuccess", eventBuilder);
    }

    public final void onReset() {
    }

    public final void verifyPinCode(String phoneNumber, String pinCode, ApiCallback response) {
        ApiManager.getInstance().verifyPincode(phoneNumber, pinCode, new PinVerifyCallback(this, phoneNumber, pinCode, response));
    }

    /** 手机登陆 */
    public final void startPhoneLogin(Activity activity) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        // The result returns to the activity's onActivityResult with request code 9051, which the
        // caller must match.
        activity.startActivityForResult(intent, 9051);
    }

    public final void startLoginFlow(ApiCallback response) {
        LoginResultCallback callback = new LoginResultCallback(response);
        syncUserProfile(callback);
    }

    public PhoneLoginFlow() {
        super(LoginType2.TYPE_SMS);
    }
}
