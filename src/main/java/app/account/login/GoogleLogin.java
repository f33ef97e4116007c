package app.account.login;

import android.app.Activity;
import android.content.Intent;

import api.callback.LoginType2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zzh;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;

import quarador.android.a541.R;


import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * Google provider. It passes the signed-in account's A() value to refreshAuthToken from
 * LoginSession.
 */
public final class GoogleLogin extends LoginSession {

    public GoogleSignInClient signInClient;

    /**
     * Returns true only when an account was obtained and handleSignIn ran. On ApiException it logs
     * and returns false.
     */
    public final boolean handleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task;
        GoogleSignInResult result = zzh.a(data);
        // A null result, a status whose x() is false, or a missing account all become failed
        // tasks, so getResult below throws ApiException.
        if (result == null) {
            task = Tasks.a(ApiExceptionUtil.a(Status.c));
        } else if (!result.getStatus().x() || result.getSignInAccount() == null) {
            task = Tasks.a(ApiExceptionUtil.a(result.getStatus()));
        } else {
            task = Tasks.a(result.getSignInAccount());
        }
        try {
            handleSignIn((GoogleSignInAccount) task.getResult(ApiException.class));
            return true;
        } catch (ApiException e) {
            Logger.FOREST.logError(e, "handleSignInResult:failed", new Object[0]);
        }
        return false;
    }

    /**
     * True only for a current account whose E() is false, after refreshAuthToken is called with
     * its A(). Otherwise false and nothing is refreshed.
     */
    public final boolean createNewServerToken() {
        Logger.FOREST.debug("createNewServerToken", new Object[0]);
        boolean result = false;
        GoogleSignInAccount currentIdentity = zzp.a(SysApplication.getInstance()).b();
        if (!(currentIdentity == null || currentIdentity.E())) {
            refreshAuthToken(currentIdentity.A());
            result = true;
        }
        return result;
    }

    public final void doLogout() {
        Logger.FOREST.debug("doLogout", new Object[0]);
        // The client is built on demand, so logout also works when getSignInIntent was never
        // called on this instance.
        if (this.signInClient == null) {
            createSignInClient();
        }
        GoogleSignInClient googleSignInClient = this.signInClient;
        if (googleSignInClient != null) {
            Task<Void> task = googleSignInClient.b();
            SysApplication app = SysApplication.getInstance();
            // The listener is tied to the current activity and only logs the outcome.
            task.addOnCompleteListener(app.getCurrentActivity(), LogoutCompleteListener.INSTANCE);
            return;
        }
        throw null;
    }

    /**
     * Requires a current activity; a null one fails at getString. Each call replaces any earlier
     * signInClient.
     */
    public final void createSignInClient() {
        SysApplication app = SysApplication.getInstance();
        Activity activity = app.getCurrentActivity();
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.f);
        // The option value comes from the Google_SignIn_IdToken string resource.
        builder.a(activity.getString(R.string.Google_SignIn_IdToken));
        builder.b();
        GoogleSignInOptions options = builder.build();
        Preconditions.a(options);
        GoogleSignInClient rc = new GoogleSignInClient(activity, options);
        this.signInClient = rc;
    }

    public final Intent getSignInIntent(Activity activity) {
        Logger.FOREST.debug("doSignIn - activity: " + activity, new Object[0]);
        // A fresh client is built for every sign-in, so it always uses the current activity.
        createSignInClient();
        GoogleSignInClient googleSignInClient = this.signInClient;
        if (googleSignInClient != null) {
            Intent rc = googleSignInClient.getSignInIntent();
            return rc;
        }
        throw null;
    }

    /**
     * LoginSuccess is tracked before the refresh, even when account is null. In that case
     * refreshAuthToken gets null.
     */
    public final void handleSignIn(GoogleSignInAccount account) {
        Logger.FOREST.debug("handleSignIn", new Object[0]);
        UserProfile userProfile = UserProfile.getInstance();
        userProfile.lang = "Google";
        AppHelper.setAuthSource(SysApplication.getInstance(), "Google");
        SysApplication app = SysApplication.getInstance();
        app.getAmplitude().updateUser();
        SysApplication app2 = SysApplication.getInstance();
        Analytics amplitude = app2.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSource("google");
        // Time since Analytics.loginStartTime, e.g. 2000 to 2600 gives 600.
        builder.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
        amplitude.track("LoginSuccess", builder);
        refreshAuthToken(account != null ? account.A() : null);
    }

    public GoogleLogin() {
        super(LoginType2.TYPE_GOOGLE);
    }
}
