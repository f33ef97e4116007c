package mobi.quarador.music.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKit;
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

/** The sign-in page as LoginManager2.startLogin opens it, signing in through the Account Kit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    @Test
    public void aPhoneSignInThroughAccountKitGetsATicketAndSendsAFreshFanToNameEntry() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager2.INSTANCE.startLogin(ApiManager.PageType.TYPE_MENU_LOGIN);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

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
}
