/*
 * Opens the sign-in page the way LoginManager2.startLogin does, then completes each provider's
 * flow by handing LoginActivity the result its provider screen would return. Each test then waits
 * on the main looper until the app has traded the provider's token for a server session. It then
 * checks the local backend's store for the user keyed by provider and token. Facebook's profile
 * lookup is answered by the GraphMe shadow, which only the Facebook test installs.
 */
package mobi.quarador.music.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import com.facebook.accountkit.AccountKit;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import api.callback.ApiManager;
import api.callback.BackendTest;
import app.account.login.LoginManager2;
import backend.BackendStore;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import quarador.android.a541.R;

/** The sign-in page as LoginManager2.startLogin opens it, signing in through Account Kit's stand-in, Google's and Facebook's. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    /**
     * Static and package-visible, so it runs without a test instance. The intent that startLogin
     * fires is taken from Robolectric's record of started activities, and LoginActivity is built
     * from it, so the page gets the same extras as in the app.
     */
    static LoginActivity openLogin() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager2.INSTANCE.startLogin(ApiManager.PageType.TYPE_MENU_LOGIN);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void aPhoneSignInThroughAccountKitGetsATicketAndSendsAFreshFanToNameEntry() throws Exception {
        LoginActivity login = openLogin();

        // The config's first option, PHONE, is the Account Kit button.
        login.findViewById(R.id.btLogin0).performClick();
        ShadowActivity.IntentForResult accountKit = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), accountKit.intent.getComponent().getClassName());
        // Clearing the record leaves only what the page starts after the result, which the later
        // peek waits for.
        shadowOf(login).clearNextStartedActivities();
        shadowOf(login).receiveResult(accountKit.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountKit.EXTRA_ACCESS_TOKEN, "ak-token-1").putExtra(AccountKit.EXTRA_ACCOUNT_ID, "ak1"));

        awaitOnMain(() -> LoginManager2.INSTANCE.getServerSession().token != null);
        // The store keys users by provider and token, here PHONE:ak-token-1, so this key shows the
        // server got the Account Kit token.
        BackendStore.User user = server.getStore().userByLoginKey("PHONE:ak-token-1");
        assertNotNull(user);
        // Name entry is started asynchronously, so it too is awaited before it is read.
        awaitOnMain(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(EnterUserNameActivtiy.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoogleSignInGetsATicketForTheIdTokenAndClosesThePage() throws Exception {
        LoginActivity login = openLogin();

        // The config's third option is Google; Play services' sign-in screen answers with an account.
        login.findViewById(R.id.btLogin2).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // zaa builds the account from JSON fields. expirationTime is in seconds, so
        // currentTimeMillis / 1000 + 3600 makes the ID token valid for an hour.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"g-id-token-1\","
                + "\"email\":\"fan@example.org\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}");
        // The result carries the account and a success status under the extra names the sign-in
        // result is read from.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        awaitOnMain(login::isFinishing);
        // The key holds the ID token, not the account id g1.
        assertNotNull(server.getStore().userByLoginKey("GOOGLE:g-id-token-1"));
        assertTrue(LoginManager2.INSTANCE.getServerSession().token != null);
    }

    @Test
    @Config(shadows = GraphMe.class)
    public void aFacebookSignInGetsATicketForTheAccessTokenAndClosesThePage() throws Exception {
        LoginActivity login = openLogin();

        // The config's second option is Facebook; Facebook's own screen answers with an access token.
        login.findViewById(R.id.btLogin1).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // This is the request the login manager put into FacebookActivity's intent; the result
        // must be built from this same request.
        Parcelable request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token valid for an hour (3 600 000 ms), with the public_profile and email permissions.
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb1",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000), null, null);
        // As FacebookActivity answers: LoginClient.Result, which only Facebook's own package builds.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // The factory is not public, so reflection must open it before it is invoked statically
        // with the request and token.
        tokenResult.setAccessible(true);
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        awaitOnMain(login::isFinishing);
        // As with the other providers, the user is keyed by the access token.
        assertNotNull(server.getStore().userByLoginKey("FACEBOOK:fb-token-1"));
        assertTrue(LoginManager2.INSTANCE.getServerSession().token != null);
    }

    /** Facebook's Graph API (its sign-in service, not rebuilt here) answering "me" for the token. */
    @Implements(GraphRequest.class)
    public static class GraphMe {
        /**
         * Robolectric fills this field with the GraphRequest being shadowed, whose callback
         * receives the answer.
         */
        @RealObject
        GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws JSONException {
            JSONObject me = new JSONObject().put("id", "fb1").put("name", "Fan One").put("gender", "female");
            GraphResponse response = new GraphResponse(request, null, me.toString(), me);
            // The callback is posted to the main looper instead of being run here, so it comes
            // after executeAsync returns, as an asynchronous call would; no task is returned.
            new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            return null;
        }
    }
}
