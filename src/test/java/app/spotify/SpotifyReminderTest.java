/*
 * Starts songs in the Music tab of ScreenTestBase's server and reads SpotifyReminderDialog's
 * static dialog field to see which start raised the reminder. The dialog and the noPremium choice
 * are static, so they are cleared before and after every test; otherwise one test's reminder or
 * choice would carry into the next.
 */
package app.spotify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import i.a.a.f.t.spotify.SpotifyReminderDialog;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.service.MediaBrowserServiceTest;
import quarador.android.a541.R;

/**
 * The reminder to sign in to Spotify on the 3rd, 7th and 23rd song started from the Music tab,
 * until "no premium" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyReminderTest extends ScreenTestBase {

    private ImageFragment music;
    /**
     * Songs started so far in this test; afterSongStarts continues from this count, so successive
     * calls must ask for rising counts.
     */
    private int songsStarted;

    @Before
    public void openTheMusicTab() {
        SpotifyReminderDialog.dialog = null;
        SpotifyReminderDialog.noPremium = false;
        music = MediaBrowserServiceTest.openMusicTab(server);
    }

    @After
    public void reset() {
        SpotifyReminderDialog.dismiss();
        SpotifyReminderDialog.noPremium = false;
    }

    /** Play, then next, until that many songs have started; the reminder shown then, if any. */
    private Dialog afterSongStarts(int count) {
        while (songsStarted < count) {
            // The first start presses play, every later one presses next.
            music.getView().findViewById(songsStarted == 0 ? R.id.btnPlay : R.id.btnNext).performClick();
            // Runs queued main-thread work so any reminder is shown before the field is read.
            shadowOf(Looper.getMainLooper()).idle();
            songsStarted++;
        }
        // The field may still hold a dialog shown at an earlier start.
        return SpotifyReminderDialog.dialog;
    }

    @Test
    public void theThirdSongShowsTheReminderAndLaterClosesIt() {
        // afterSongStarts(3) then adds just one more start to the two already made.
        assertNull(afterSongStarts(2));
        Dialog reminder = afterSongStarts(3);
        assertTrue(reminder.isShowing());

        reminder.findViewById(R.id.btn_later_spotify).performClick();

        assertFalse(reminder.isShowing());
        // Continues from three starts to seven.
        assertTrue(afterSongStarts(7).isShowing());
    }

    @Test
    public void noPremiumStopsTheReminders() {
        afterSongStarts(3).findViewById(R.id.btn_i_dont_have_a_premium_account).performClick();

        assertNull(afterSongStarts(7));
        assertNull(afterSongStarts(23));
    }
}
