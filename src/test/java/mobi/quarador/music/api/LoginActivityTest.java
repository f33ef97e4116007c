package mobi.quarador.music.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKit;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import api.callback.ApiManager;
import api.callback.BackendTest;
import app.account.login.LoginManager2;
import backend.BackendStore;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import quarador.android.a541.R;

/** The sign-in page as LoginManager2.startLogin opens it, signing in through Account Kit's stand-in and Google's. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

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
        shadowOf(login).clearNextStartedActivities();
        shadowOf(login).receiveResult(accountKit.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountKit.EXTRA_ACCESS_TOKEN, "ak-token-1").putExtra(AccountKit.EXTRA_ACCOUNT_ID, "ak1"));

        awaitOnMain(() -> LoginManager2.INSTANCE.getServerSession().token != null);
        BackendStore.User user = server.getStore().userByLoginKey("PHONE:ak-token-1");
        assertNotNull(user);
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
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"g-id-token-1\","
                + "\"email\":\"fan@example.org\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        awaitOnMain(login::isFinishing);
        assertNotNull(server.getStore().userByLoginKey("GOOGLE:g-id-token-1"));
        assertTrue(LoginManager2.INSTANCE.getServerSession().token != null);
    }
}
