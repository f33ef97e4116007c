package app.spotify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i.a.a.f.t.spotify.SpotifyReminderDialog;
import quarador.android.a541.R;

/** The reminder to sign in to Spotify after the 3rd, 7th and 23rd preview, until "no premium" is tapped. */
@RunWith(RobolectricTestRunner.class)
public class SpotifyReminderTest {

    private final SpotifyManager spotify = SpotifyManager.getInstance();

    @Before
    public void openScreen() {
        Robolectric.buildActivity(Activity.class).setup();
        SpotifyReminderDialog.dialog = null;
        SpotifyReminderDialog.noPremium = false;
    }

    @After
    public void reset() {
        SpotifyReminderDialog.dismiss();
        SpotifyReminderDialog.noPremium = false;
    }

    private Dialog afterPreview(int count) {
        spotify.previewCount = count;
        spotify.reportPreviewShown();
        return SpotifyReminderDialog.dialog;
    }

    @Test
    public void theThirdPreviewShowsTheReminderAndLaterClosesIt() {
        assertNull(afterPreview(2));
        Dialog reminder = afterPreview(3);
        assertTrue(reminder.isShowing());

        reminder.findViewById(R.id.btn_later_spotify).performClick();

        assertFalse(reminder.isShowing());
        assertTrue(afterPreview(7).isShowing());
    }

    @Test
    public void noPremiumStopsTheReminders() {
        afterPreview(3).findViewById(R.id.btn_i_dont_have_a_premium_account).performClick();

        assertNull(afterPreview(7));
        assertNull(afterPreview(23));
    }
}
