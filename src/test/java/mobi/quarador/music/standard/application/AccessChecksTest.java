/*
 * Signs in through the backend's SMS login flow with super-fan and artist flags set on the
 * server's user record. It then checks SysApplication's access predicates while the shared config
 * changes. The subscription config and misc subscriptionRequired are app-wide, so each test saves
 * them before and restores them after. The predicates follow config changes made after sign-in,
 * which several tests rely on.
 */
package mobi.quarador.music.standard.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.callback.BackendTest;
import app.account.login.LoginManager2;
import app.config.SubscriptionConfig;
import app.session.AppHelper;
import backend.BackendStore;

/**
 * The access checks after a completed sign-in, with the user's status as the server gives it:
 * isSuperFan needs the subscription switched on, a trial user is a member who is neither artist
 * nor super fan while the music tab needs a subscription, premium is trial or forced by config.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessChecksTest extends BackendTest {
    /**
     * The config object itself, kept so restoreConfig writes back to the same instance the tests
     * changed.
     */
    private SubscriptionConfig subscription;
    private boolean enable;
    private boolean musicTab;
    private int subscriptionRequired;

    @Before
    public void keepConfig() {
        // Saved before each test, because the tests write these fields on the app-wide config.
        subscription = AppHelper.appConfig.getSubscription();
        enable = subscription.enable;
        musicTab = subscription.enableMusicTabForSubscriptionListen;
        subscriptionRequired = AppHelper.appConfig.getMisc().subscriptionRequired;
    }

    @After
    public void restoreConfig() {
        // Runs after each test, even one that failed, so later tests see the saved values.
        subscription.enable = enable;
        subscription.enableMusicTabForSubscriptionListen = musicTab;
        AppHelper.appConfig.getMisc().subscriptionRequired = subscriptionRequired;
    }

    /** Signs in by SMS and completes the login as the phone login screen does. */
    private static SysApplication signInAs(boolean superFan, boolean artist) throws Exception {
        signInBySms();
        // The server record is found by its phone login key and edited before the login flow
        // completes, so the completed login carries these flags.
        BackendStore.User me = server.getStore().userByLoginKey("phone:" + PHONE);
        me.freshUser = false;
        me.superFan = superFan;
        me.artist = artist;
        // startLoginFlow reports to done; await waits for that report, and the test requires
        // success.
        Answer done = new Answer();
        LoginManager2.INSTANCE.getSessionSms().startLoginFlow(done);
        assertTrue(done.await().ok);
        return SysApplication.getInstance();
    }

    @Test
    public void aSuperFanCountsOnlyWhileTheSubscriptionIsOn() throws Exception {
        subscription.enable = false;
        SysApplication app = signInAs(true, false);
        // With the subscription off, a super fan is not counted as one and is a free user.
        assertFalse(app.isSuperFan());
        assertTrue(app.isFreeUser());

        // Switching the subscription on after sign-in changes the answers without a new login.
        subscription.enable = true;
        assertTrue(app.isSuperFan());
        assertFalse(app.isFreeUser());
        assertFalse(app.isTrialUser());
    }

    @Test
    public void aPlainMemberIsATrialUserOnlyWhileTheMusicTabNeedsASubscription() throws Exception {
        subscription.enableMusicTabForSubscriptionListen = true;
        SysApplication app = signInAs(false, false);
        assertTrue(app.isTrialUser());
        assertTrue(app.isPremiumUser());
        assertTrue(app.isFreeUser());

        // With both switches off, a plain member is neither trial nor premium.
        subscription.enableMusicTabForSubscriptionListen = false;
        subscription.enable = false;
        assertFalse(app.isTrialUser());
        assertFalse(app.isPremiumUser());
    }

    @Test
    public void anArtistIsNeitherFreeNorTrial() throws Exception {
        subscription.enableMusicTabForSubscriptionListen = true;
        SysApplication app = signInAs(false, true);

        assertTrue(app.isArtistUser());
        assertFalse(app.isFreeUser());
        assertFalse(app.isTrialUser());
    }

    @Test
    public void premiumIsForcedWhenTheConfigNeedsNoSubscription() throws Exception {
        SysApplication app = signInAs(false, false);
        // The changed config is applied by reloading playback settings, after which premium holds
        // without trial.
        AppHelper.appConfig.getMisc().subscriptionRequired = 0;
        app.loadPlaybackSettings(false);

        assertFalse(app.isTrialUser());
        assertTrue(app.isPremiumUser());
    }
}
