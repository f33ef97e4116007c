/*
 * Receives the outcome of a Facebook sign-in and forwards it to an optional inner callback. Cancel
 * and error both send the user back to the login page through the FbLoginProvider, and errors are
 * also logged and tracked as a LoginFailure analytics event. Success fetches the profile first and
 * only then notifies the inner callback.
 */
package app.account.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import app.session.EventBuilder;
import app.tracking.Analytics;


import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public final class FacebookLoginCallback implements FacebookCallback {

    public final FbLoginProvider facebookLogin;
    public final FacebookCallback callback;

    public FacebookLoginCallback(FbLoginProvider facebookLogin, FacebookCallback callback) {
        this.facebookLogin = facebookLogin;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        Logger.FOREST.warn("fbSignIn - onCancel", new Object[0]);

        if (callback != null) {
            callback.onCancel();
        }
        // This runs after the inner callback, so the callback sees the cancel before navigation
        // happens.
        facebookLogin.goToLoginPage();
    }

    @Override
    public void onError(FacebookException exception) {
        if (exception == null) {
            throw null;
        }
        Logger.FOREST.logError(exception, "fbSignIn - onError", new Object[0]);

        SysApplication sysApplication = SysApplication.getInstance();
        Analytics analytics = sysApplication.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withSource("facebook");
        // The duration is the milliseconds since the analytics session started: a start at 1000
        // and a failure at 4500 gives 3500.
        eventBuilder.withDuration(System.currentTimeMillis() - Analytics.sessionStartTime);
        analytics.track("LoginFailure", eventBuilder);
        if (callback != null) {
            callback.onError(exception);
        }
        facebookLogin.goToLoginPage();
    }

    @Override
    public void onSuccess(Object o) {
        LoginResult loginResult = (LoginResult) o;
        if (loginResult == null) {
            throw null;
        }
        Logger.FOREST.debug("fbSignIn - onSuccess", new Object[0]);

        facebookLogin.fetchProfile();

        if (callback != null) {
            callback.onSuccess(loginResult);
        }
    }

}
