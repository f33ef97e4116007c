/*
 * Drives Facebook sign-in. signIn reuses a current, unexpired access token by going straight to
 * the Graph profile request; otherwise it starts a read-permission login whose result reaches a
 * FacebookLoginCallback. The profile request completes in FbProfileCallback, which calls back into
 * handleSignIn. signIn has to run before logInWithPermissions, because signIn creates the callback
 * manager that registration needs.
 */
package app.account.login;

import android.app.Activity;
import android.os.Bundle;

import api.callback.ApiManager;
import api.callback.LoginType2;
import api.callback.TicketHolder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;


import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * Facebook provider. It gets a Facebook access token and hands it to refreshAuthToken from
 * LoginSession.
 */
public final class FbLoginProvider extends LoginSession {

    /**
     * Each signIn call replaces it with a new manager, and logInWithPermissions registers the
     * login callback against it.
     */
    public CallbackManager callbackManager;

    public final void signIn(FacebookCallback<LoginResult> loginCallback) {
        CallbackManager create = new CallbackManagerImpl();
        this.callbackManager = create;
        SysApplication app = SysApplication.getInstance();
        Activity activity = app.getCurrentActivity();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // There are three cases: no token, or an expired one, starts a new login; a live token
        // skips the login and fetches the profile.
        if (accessToken != null) {
            Logger.FOREST.debug("doSignIn - token: <hidden>", new Object[0]);
            if (accessToken.isExpired()) {
                logInWithPermissions(activity, loginCallback);
                return;
            }
            fetchProfile();
            return;
        }
        logInWithPermissions(activity, loginCallback);
    }

    public FbLoginProvider() {
        super(LoginType2.TYPE_FB);
    }

    /**
     * Returns true only when a current token exists and has not expired, after passing it to
     * refreshAuthToken; otherwise nothing is refreshed and it returns false.
     */
    public final boolean createNewServerToken() {
        Logger.FOREST.debug("createNewServerToken", new Object[0]);
        boolean result = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!(accessToken == null || accessToken.isExpired())) {
            refreshAuthToken(accessToken.getToken());
            result = true;
        }
        return result;
    }

    public final void doLogout() {
        LoginManager.getInstance().logOut();
    }

    public final void goToLoginPage() {
        Logger.FOREST.debug("goToLoginPage", new Object[0]);
        // Marks the app as logged out before the login page is requested.
        SysApplication.getInstance().setLoggedInAndSync(false);
        LoginManager2.INSTANCE.startLogin(ApiManager.PageType.TYPE_NONE);
    }

    public final void fetchProfile() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FbProfileCallback(this));
        Bundle parameters = new Bundle();
        // Limits the /me request to these fields; the result arrives asynchronously in
        // FbProfileCallback.
        parameters.putString("fields", "id,name,link,email,last_name,first_name,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public final void logInWithPermissions(Activity activity, FacebookCallback<LoginResult> loginCallback) {
        // The callback is registered right after the login call, on the same LoginManager
        // singleton.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager loginManager = LoginManager.getInstance();
        CallbackManager manager = this.callbackManager;
        if (manager == null) {
            throw null;
        }
        loginManager.registerCallback(manager, new FacebookLoginCallback(this, loginCallback));
    }

    public final void handleSignIn(TicketHolder ticket) {
        Logger.FOREST.debug("handleSignIn", new Object[0]);
        // A null ticket passes null on to refreshAuthToken.
        String ticketToSave = ticket != null ? ticket.ticket : null;
        refreshAuthToken(ticketToSave);
    }

}
