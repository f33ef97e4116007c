/*
 * Drives the VideoPlayerManager singleton with the application context. playPost gets the view
 * kept for a post id, sets its URI and plays it, then idles the main looper so the shadow player
 * prepares and starts. Audio focus changes are delivered straight to the listener of the last
 * focus request the shadow AudioManager recorded. The tests check one view per post with only the
 * latest one playing, and that focus loss mutes and its return unmutes unless the user muted.
 * tearDown releases the shared manager.
 */
package app.player.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A post's video playing inline: one view per post, and focus loss muting rather than pausing it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    private VideoPlayerManager manager;

    @Before
    public void setUp() {
        // Every source reports 30000 ms, so the shadow player can prepare any URI.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        manager = VideoPlayerManager.getInstance();
        manager.attachContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.release();
    }

    private CustomVideoView playPost(long postId) {
        CustomVideoView view = manager.getVideoViewForFeed(postId);
        view.setVideoURI(Uri.parse("https://example.invalid/post" + postId + ".mp4"));
        view.play();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // This reads the listener from the latest focus request, so it only works after
        // requestAudioFocus has been called.
        return shadowOf(audioManager).getLastAudioFocusRequest().listener;
    }

    @Test
    public void aPostsVideoPlaysInItsOwnView() {
        CustomVideoView first = playPost(7);
        assertTrue(first.isVideoPlaying());
        // Asking again for post 7 returns the same view.
        assertSame(first, manager.getVideoViewForFeed(7));

        CustomVideoView second = playPost(8);
        assertNotSame(first, second);
        // Starting post 8 stops post 7.
        assertFalse(first.isVideoPlaying());
        assertTrue(second.isVideoPlaying());
    }

    @Test
    public void focusLossMutesAndItsReturnUnmutes() {
        CustomVideoView view = playPost(7);
        manager.requestAudioFocus();

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(manager.muted);
        // A transient loss mutes the video but keeps it playing.
        assertTrue(view.isVideoPlaying());

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(manager.muted);
    }

    @Test
    public void aMuteByTheUserOutlastsRegainedFocus() {
        playPost(7);
        manager.requestAudioFocus();
        // The user mutes after focus has been taken.
        manager.setMuted(true);

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        // Regaining focus does not clear the user's mute.
        assertTrue(manager.muted);
    }

    @Test
    public void aMuteByTheUserOutlastsABriefFocusLoss() {
        playPost(7);
        manager.requestAudioFocus();
        manager.setMuted(true);

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        // Losing focus and getting it back leaves the user's mute in place.
        assertTrue(manager.muted);
    }
}
