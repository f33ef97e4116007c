/*
 * Checks a signed-in fan across app screens against the test backend that BackendTest provides as
 * server. Before each test, setup creates a user who is not new, issues tokens, and restores the
 * sign-in from them. Tests then drive Robolectric activities through HostRun.run, which gives back
 * the Intent the activity started next, or null when it started none. They assert on login state,
 * menus, tabs, comments stored by the backend, and the renewal of an expired access token.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import api.callback.ApiManager;
import api.callback.BackendTest;
import app.account.login.BoostUtils;
import app.account.login.LoginManager2;
import backend.BackendStore;
import mobi.quarador.music.api.LoginActivity;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a541.R;

/**
 * A returning fan as the start restores them (HostRun.restoreSignIn, from the ticket and refresh
 * token the backend issued), then the app's own screens and clients on a device with Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningFanTest extends BackendTest {
    BackendStore.User fan;
    String ticket;

    @Before
    public void restoreTheFan() throws Exception {
        fan = server.getStore().newUser("PHONE:returning-fan", "Returning Fan");
        // Clearing freshUser makes the store hold this account as an existing user rather than one
        // that has just signed up.
        fan.freshUser = false;
        JsonObject tokens = server.getStore().issueTokens(fan);
        // The access token is kept so tests can compare it with the session token the app ends up
        // holding.
        ticket = tokens.get("accessToken").getAsString();
        HostRun.serveMediaBrowsers();
        // The refresh token is restored with the ticket, so anExpiredTicketIsRenewedSilently has
        // something to renew with.
        HostRun.restoreSignIn(ticket, tokens.get("refreshToken").getAsString());
    }

    @Test
    public void staysSignedInOnTheMainScreenWithTheCreditMenu() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup()
                .windowFocusChanged(true).get();
        // Letting the activity run for INPUT_TIME gives its startup work time to finish before the
        // assertions read its state.
        HostRun.run(activity, HostRun.INPUT_TIME);

        assertTrue(SysApplication.isLoggedIn);
        assertEquals(ticket, LoginManager2.INSTANCE.getServerSession().token);
        assertTrue(activity.drawer.navigationView.getMenu().findItem(R.id.menu_credit).isVisible());
    }

    @Test
    public void theUploadTabAsksOnlyAGuestToSignIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup()
                .windowFocusChanged(true).get();
        HostRun.run(activity, HostRun.INPUT_TIME);
        activity.tabLayout.getTabAt(MainActivity.cameraPosition).select();
        // While signed in, selecting the camera tab must start no activity, so the run returns
        // null.
        assertNull(HostRun.run(activity, HostRun.INPUT_TIME));

        // Another tab is selected first because TabLayout treats selecting the current tab as a
        // reselect, and the camera selection would not fire again.
        activity.tabLayout.getTabAt(MainActivity.notzzPosition).select();
        LoginManager2.INSTANCE.logoutUser();
        activity.tabLayout.getTabAt(MainActivity.cameraPosition).select();
        Intent login = HostRun.run(activity, HostRun.INPUT_TIME);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The entry type tells the login screen it was opened from the DalbeVia FAB page.
        assertEquals(ApiManager.PageType.TYPE_DALBEVIA_FAB.ordinal(), login.getIntExtra("EXTRA_ENTRY_TYPE", -1));
    }

    @Test
    public void aFanPostListLinkThatStartsTheAppEndsOnTheDalbeViaTab() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("esc://a541/dalbevia"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link).setup()
                .windowFocusChanged(true);
        // The splash screen's next Intent carries the deep link onward and becomes the Intent that
        // starts MainActivity.
        Intent next = HostRun.run(splash.get(), HostRun.SCREEN_TIME);
        splash.close(); // it finished: stopped, it leaves the event bus, as on a device
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
        HostRun.run(activity, HostRun.INPUT_TIME);

        assertEquals(MainActivity.hubPosition, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aCommentThroughTheOlderApiReachesTheBackend() throws Exception {
        // This needs the store to hold at least one post; with none, next() throws.
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        Activity caller = Robolectric.setupActivity(Activity.class);
        BoostUtils.openFeedComment(caller, post.postId, null);
        // openFeedComment only starts an Intent, so the CommentActivity is built from the Intent
        // that the caller's shadow recorded.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Typing waits until the adapter exists and loading has ended.
        awaitOnMain(() -> activity.adapter != null && !activity.initRunning);

        activity.editText.setText("Back again");
        activity.sendButton.performClick();

        List<BackendStore.Comment> comments = server.getStore().comments.get(post.postId);
        // Polls the store's comment list until it holds this fan's comment with the typed text.
        awaitOnMain(() -> comments.stream().anyMatch(c -> c.authorId == fan.userId && c.message.equals("Back again")));
    }

    @Test
    public void anExpiredTicketIsRenewedSilently() throws Exception {
        // Every issued ticket is made invalid, so the profile call first meets an expired token.
        server.getStore().expireTickets();

        Answer profile = new Answer();
        ApiManager.getInstance().getUserProfile(profile);

        // The answer's value is the failure message, so a failed renewal shows what came back.
        assertTrue(String.valueOf(profile.await().value), profile.ok);
        assertNotEquals(ticket, LoginManager2.INSTANCE.getServerSession().token);
    }
}
