/*
 * Runs Google sign-in through Play services. getSignInIntent builds a client that requests an id
 * token and email and returns its intent for the caller to start. handleSignInResult turns the
 * returned data into an account for handleSignIn, which records Google as the auth source, tracks
 * LoginSuccess and refreshes the server token. createNewServerToken reuses the last signed-in
 * account instead, and doLogout signs the client out. signInClient is shared by these calls and is
 * rebuilt from the current activity each time createSignInClient runs.
 */
package app.account.login;

import android.app.Activity;
import android.content.Intent;

import api.callback.LoginType2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;

import quarador.android.a541.R;


import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * Google provider. It passes the signed-in account's id token to refreshAuthToken from
 * LoginSession.
 */
public final class GoogleLogin extends LoginSession {

    /**
     * Null until createSignInClient runs; getSignInIntent always rebuilds it, while doLogout
     * rebuilds it only when it is still null.
     */
    public GoogleSignInClient signInClient;

    public final boolean handleSignInResult(Intent data) {
        // A missing result, a failed status or a missing account all give a failed task, so
        // getResult below throws ApiException.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            handleSignIn((GoogleSignInAccount) task.getResult(ApiException.class));
            // True means the account reached handleSignIn and refreshAuthToken was called; false
            // means the task failed and only an error was logged.
            return true;
        } catch (ApiException e) {
            Logger.FOREST.logError(e, "handleSignInResult:failed", new Object[0]);
        }
        return false;
    }

    /**
     * True only for a current account that has not expired, after refreshAuthToken is called with
     * its id token. Otherwise false and nothing is refreshed.
     */
    public final boolean createNewServerToken() {
        Logger.FOREST.debug("createNewServerToken", new Object[0]);
        boolean result = false;
        GoogleSignInAccount currentIdentity = GoogleSignIn.getLastSignedInAccount(SysApplication.getInstance());
        if (!(currentIdentity == null || currentIdentity.isExpired())) {
            refreshAuthToken(currentIdentity.getIdToken());
            result = true;
        }
        return result;
    }

    public final void doLogout() {
        Logger.FOREST.debug("doLogout", new Object[0]);
        // Builds a client if none exists in this instance yet, so sign-out still has one to use.
        if (this.signInClient == null) {
            createSignInClient();
        }
        GoogleSignInClient googleSignInClient = this.signInClient;
        if (googleSignInClient != null) {
            Task<Void> task = googleSignInClient.signOut();
            SysApplication app = SysApplication.getInstance();
            // The listener only logs completion; with the activity-scoped overload, the listener
            // is dropped when that activity stops.
            task.addOnCompleteListener(app.getCurrentActivity(), LogoutCompleteListener.INSTANCE);
            return;
        }
        throw null;
    }

    public final void createSignInClient() {
        SysApplication app = SysApplication.getInstance();
        Activity activity = app.getCurrentActivity();
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // requestIdToken is what lets getIdToken return a token later for refreshAuthToken.
        builder.requestIdToken(activity.getString(R.string.Google_SignIn_IdToken));
        builder.requestEmail();
        GoogleSignInOptions options = builder.build();
        this.signInClient = GoogleSignIn.getClient(activity, options);
    }

    public final Intent getSignInIntent(Activity activity) {
        Logger.FOREST.debug("doSignIn - activity: " + activity, new Object[0]);
        createSignInClient();
        GoogleSignInClient googleSignInClient = this.signInClient;
        if (googleSignInClient != null) {
            return googleSignInClient.getSignInIntent();
        }
        throw null;
    }

    public final void handleSignIn(GoogleSignInAccount account) {
        Logger.FOREST.debug("handleSignIn", new Object[0]);
        UserProfile userProfile = UserProfile.getInstance();
        userProfile.authSource = "Google";
        AppHelper.setAuthSource(SysApplication.getInstance(), "Google");
        SysApplication app = SysApplication.getInstance();
        app.getAmplitude().updateUser();
        SysApplication app2 = SysApplication.getInstance();
        Analytics amplitude = app2.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSource("google");
        builder.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
        amplitude.track("LoginSuccess", builder);
        // A null account sends null to refreshAuthToken, after analytics has already recorded the
        // success.
        refreshAuthToken(account != null ? account.getIdToken() : null);
    }

    public GoogleLogin() {
        super(LoginType2.TYPE_GOOGLE);
    }
}
