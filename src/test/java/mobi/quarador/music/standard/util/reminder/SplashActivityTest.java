/*
 * Checks where SplashActivity sends the app for a launcher start, an expired sign-in, esc and
 * escapex links, and a notification open. It also checks the blocking upgrade dialog. One
 * BackendServer serves the whole class, and its URL is published as the backend.url system
 * property before any activity is built. The open helper builds the splash and runs any
 * OfficialDownloadConfigService it started, which Robolectric only records. It then pumps the main
 * looper until the splash's resumed flag is set. startedMain then lets the splash's delayed work
 * run and returns whatever activity it started.
 */
package mobi.quarador.music.standard.util.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.login.LoginManager2;
import app.config.VersionRule;
import app.sync.PageTarget;
import app.session.AppHelper;
import backend.BackendServer;
import i.a.a.f.t.reminder.ReminderUtil;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/** Splash routing as the launcher, a deep link and a notification start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server take a free port; its real base URL is read back afterwards.
        server = BackendServer.start(0);
        System.setProperty("backend.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s in all. The helper
     * returns quietly if the condition never holds, so the caller's assertions report the failure.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the splash with the intent, runs the config service it starts and waits for its flags. */
    static SplashActivity open(Intent intent) throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Robolectric only records started services; this loop creates the config service from the
        // recorded intent and delivers one start command, with flags 0 and start id 1.
        for (Intent started : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(OfficialDownloadConfigService.class.getName())) {
                Robolectric.buildService(OfficialDownloadConfigService.class, started).create().startCommand(0, 1);
            }
        }
        waitUntil(() -> activity.resumed);
        return activity;
    }

    static Intent startedMain(SplashActivity activity) throws InterruptedException {
        // Advances the main looper six seconds of virtual time so delayed posts from the splash
        // run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil(activity::isFinishing);
        // Null when the splash started nothing, which the upgrade test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedOutLaunchFetchesTheConfigPlaysTheIntroThenOpensMain() throws Exception {
        SplashActivity activity = open(new Intent(Intent.ACTION_MAIN));

        assertTrue(activity.messageReceived && activity.branchHandled && activity.resumed);
        assertNotNull(activity.splashController);
        assertEquals(MainActivity.class.getName(), startedMain(activity).getComponent().getClassName());
    }

    @Test
    public void loggedInWithAnExpiredTicketRenewsItThenOpensMain() throws Exception {
        SysApplication.isLoggedIn = true;
        // The token's expiry is in epoch seconds, 60 seconds in the past, so the splash finds it
        // expired.
        LoginManager2.INSTANCE.getServerSession().saveToken("old", System.currentTimeMillis() / 1000 - 60);

        SplashActivity activity = open(new Intent(Intent.ACTION_MAIN));

        assertNull(activity.splashController);
        assertEquals(MainActivity.class.getName(), startedMain(activity).getComponent().getClassName());
    }

    @Test
    public void escAndEscapexLinksBecomeThePendingDeepLink() throws Exception {
        // A link with host shortPackName and path feed/12/comment becomes a COMMENT_PAGE deep link
        // with element id "12".
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("esc://" + SysApplication.shortPackName + "/feed/12/comment")));
        assertEquals(PageTarget.COMMENT_PAGE, SysApplication.instance.getPendingDeepLink().navType);
        assertEquals("12", SysApplication.instance.getPendingDeepLink().elementId);

        // For escapex, the host names the target and the path segment becomes the forum.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("escapex://redeem/forum1")));
        assertEquals(PageTarget.REDEEM, SysApplication.instance.getPendingDeepLink().navType);
        assertEquals("forum1", SysApplication.instance.getPendingDeepLink().forum);
    }

    @Test
    public void aNotificationOpenCarriesItsDeepLinkAndIsTrackedOnce() throws Exception {
        Intent intent = new Intent("NOTIFICATION")
                .putExtra("MESSAGE_ID", "m1")
                .putExtra("DEEP_LINK_SCHEME", "esc://" + SysApplication.shortPackName + "/dalbevia/7")
                .putExtra("CONTEXT", "push");

        SplashActivity activity = open(intent);

        assertEquals(PageTarget.DALBEVIA_SINGLE_PAGE, SysApplication.instance.getPendingDeepLink().navType);
        // After the notification is handled, its action and deep-link extra are cleared from the
        // activity's intent, so the same intent cannot be handled a second time.
        assertNull(activity.getIntent().getAction());
        assertNull(activity.getIntent().getStringExtra("DEEP_LINK_SCHEME"));
    }

    @Test
    public void aNewerMandatoryVersionShowsTheUpgradeGateAndStaysThere() throws Exception {
        VersionRule rule = AppHelper.appConfig.getCheckVersion().getAndroid();
        // The version rule is part of the shared static config, so its must value is restored in
        // finally right after the splash opens, even if open throws.
        String must = rule.must;
        rule.must = "9.9999.9999";
        SplashActivity activity;
        try {
            activity = open(new Intent(Intent.ACTION_MAIN));
        } finally {
            rule.must = must;
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The gate records the required version and the MANDATORY type in default shared
        // preferences.
        assertEquals(999999999L, PreferenceManager.getDefaultSharedPreferences(activity).getLong("upgradeVersion", 0));
        assertEquals(ReminderUtil.UpgradeType.MANDATORY.value,
                PreferenceManager.getDefaultSharedPreferences(activity).getInt("upgradeType", -1));
        // Nothing is started and the splash does not finish, so the app stays on the upgrade gate.
        assertNull(startedMain(activity));
        assertFalse(activity.isFinishing());
    }
}
