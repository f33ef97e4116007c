/*
 * Drives the official build's first start against the test backend. The picker activity turns the
 * first picker URL carrying a forum id into a saved id and a start of the download activity. That
 * activity starts the config service, or waits for a retry when there is no network. The service
 * downloads the forum config and its images and raises the screen's progress. The tests pass state
 * along through saved preferences, started intents and the main looper, so each step runs only
 * after the looper has been idled or polled. `startedConfigService` finds the service start among
 * the intents the shadow application recorded.
 */
package mobi.quarador.music.standard.officialApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.callback.BackendTest;
import app.config.ForumConfigManager;
import app.session.AppHelper;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/** The official build's first start: pick an artist, download its config and images, take its launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAppTest extends BackendTest {

    @Test
    public void choosingAnArtistDownloadsItsConfigAndImagesThenSwitchesTheIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The official build is told by its package name; the test app has another, so it says so here.
        SysApplication.instance.isOfficialBuild = true;
        OfficialChoiceArtistActivity choice = Robolectric
                .buildActivity(OfficialChoiceArtistActivity.class, new Intent(app, OfficialChoiceArtistActivity.class))
                .setup().get();
        // The picker page is loaded with a platform query, and the URL's start is the activity's
        // own `loadingUrl`.
        assertTrue(shadowOf(choice.webView).getLastLoadedUrl().startsWith(choice.loadingUrl + "?platform=ANDROID"));

        // The picker page navigates to the chosen artist.
        choice.webViewClient.onPageStarted(choice.webView, choice.loadingUrl + "?forumId=a541&lang=en", null);
        // The forum id from the URL is saved through AppHelper, and the download activity is
        // started next.
        assertEquals("a541", AppHelper.getForumId(app));
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(OfficialDownloadActivity.class.getName(), next.getComponent().getClassName());

        // The download activity gets the exact intent the picker started, so it sees whatever
        // extras the picker put in it.
        OfficialDownloadActivity download = Robolectric.buildActivity(OfficialDownloadActivity.class, next).setup().get();
        // Idling runs the posted work that starts the config service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = startedConfigService(app);
        assertEquals("downloadConfig", started.getAction());
        assertEquals("a541", started.getStringExtra("forumId"));
        // Robolectric records started services but does not run them, so the service is built and
        // its start command run by hand with the recorded intent.
        Robolectric.buildService(OfficialDownloadConfigService.class, started).create().startCommand(0, 1);

        // Config, then the images, then the progress bar runs to 90 and offers the artist's icon.
        awaitOnMain(() -> {
            // Each poll advances the main looper by half a second of scheduled time. That lets
            // delayed progress steps run until the icon dialog appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null;
        });
        // The downloaded config is now the current forum config.
        assertEquals("a541", ForumConfigManager.INSTANCE.getForumConfig().getForumId());
        // The service's `getLastForumId` is expected to equal the backend's base URL.
        assertEquals(server.getBaseUrl(), OfficialDownloadConfigService.Companion.getLastForumId());
        // The artist icon's file name is kept in default shared preferences. The file must exist
        // in the service's cache folder and must not be empty.
        String artistIcon = PreferenceManager.getDefaultSharedPreferences(app).getString("artistIcon", "");
        assertTrue(new File(OfficialDownloadConfigService.cacheFolder, artistIcon).length() > 0);

        // The dialog's right-hand button accepts the artist's icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();

        // The icon switch is checked through component enabled states. The artist's alias is
        // enabled, the default icon alias is disabled, and the chosen alias is saved.
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(app, "mobi.quarador.music.standard.a541")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName(app, "mobi.quarador.music.standard.DefaultIcon")));
        assertEquals("mobi.quarador.music.standard.a541", AppHelper.getChangeAlias(app));
        // After the icon is taken, the progress target runs on from 90 to 100.
        assertEquals(100, download.progressTarget);
    }

    @Test
    public void onlyTheFirstPickerUrlWithAForumIdUnderThePickerBaseIsTaken() {
        Application app = RuntimeEnvironment.getApplication();
        // In this test the build is not marked official, and only `handleForumUrl` is called.
        OfficialChoiceArtistActivity choice = Robolectric
                .buildActivity(OfficialChoiceArtistActivity.class, new Intent(app, OfficialChoiceArtistActivity.class))
                .setup().get();

        // Rejected because the URL is not under the picker's `loadingUrl`.
        choice.handleForumUrl("https://elsewhere.example/officialapp?forumId=x999");
        // Rejected because the URL is under the base but has no forumId.
        choice.handleForumUrl(choice.loadingUrl + "?lang=en");
        // Neither rejected URL saves an id, so the stored forum id stays empty and no activity is
        // started.
        assertEquals("", AppHelper.getForumId(app));
        assertNull(shadowOf(choice).getNextStartedActivity());

        choice.handleForumUrl(choice.loadingUrl + "?forumId=b222");
        // A second valid URL after the first is ignored: the saved id stays b222 and only one
        // download activity is started.
        choice.handleForumUrl(choice.loadingUrl + "?forumId=c333&lang=en");
        assertEquals("b222", AppHelper.getForumId(app));
        assertEquals(OfficialDownloadActivity.class.getName(),
                shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The shadow hands out each started intent once, so null here means no second start
        // happened.
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void offlineTheDownloadWaitsForTheRetryButton() {
        Application app = RuntimeEnvironment.getApplication();
        // The forum id is set directly, as the picker would have saved it.
        AppHelper.setForumId(app, "a541");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the download activity must not start the service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OfficialDownloadActivity download = Robolectric.buildActivity(OfficialDownloadActivity.class,
                new Intent(app, OfficialDownloadActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Offline, the progress view's footer shows the no-internet text and a visible retry
        // button.
        assertEquals(app.getString(R.string.Live_Streaming_No_Internet), download.progressView.tvFooterMessage.getText().toString());
        assertEquals(View.VISIBLE, download.progressView.button.getVisibility());
        assertNull(startedConfigService(app));

        // Restores the network first, because the button checks connectivity again when clicked.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        download.progressView.button.performClick();
        assertEquals("a541", startedConfigService(app).getStringExtra("forumId"));
        // Once the retry has started the service, the button is hidden again.
        assertEquals(View.GONE, download.progressView.button.getVisibility());
    }

    @Test
    public void aFailingImageIsTriedFiveTimesThenCountedAsDone() throws Exception {
        OfficialDownloadConfigService service = Robolectric.buildService(OfficialDownloadConfigService.class).create().get();
        String missing = server.getBaseUrl() + "/uploads/missing.png";
        // Sets `sbUrl` to the missing file before the download starts.
        service.sbUrl = missing;
        PrintStream console = System.out;
        // The test backend writes one line per request to standard output. Output is captured so
        // the attempts can be counted.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // The backend answers this file with a failure every time. After the fifth try the
            // image counts as done, and progress reaches 10.
            service.downloadImage(missing, "subscriptionBackground");
            awaitOnMain(() -> service.progress == 10);
        } finally {
            // Puts the console back even if waiting fails, so later tests print normally.
            System.setOut(console);
        }
        // A limit of -1 keeps empty trailing pieces, so the number of matches is the number of
        // pieces minus one. Five requests split the log into six pieces.
        assertEquals(5, log.toString().split("GET /uploads/missing.png", -1).length - 1);
    }

    /**
     * Returns the last start of the config service recorded on the application, or null if it was
     * never started.
     */
    static Intent startedConfigService(Application app) {
        Intent started = null;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            // Intents without a component are skipped, which keeps `getClassName` from being
            // called on null.
            if (service.getComponent() != null && service.getComponent().getClassName()
                    .equals(OfficialDownloadConfigService.class.getName())) {
                started = service;
            }
        }
        return started;
    }
}
