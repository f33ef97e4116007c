/*
 * Creates a video fan post in the backend store, turns the autoplay setting on, and opens the post
 * through BoostUtils.openDalbeViaComment. DalbeViaCommentActivity is then started from the intent
 * that call fires. Once the window has focus and the main looper has idled until playback starts,
 * the test checks the video plays unmuted from the post's res_link. It then taps the full-screen
 * button of the shared VideoPlayerManager and checks the activity flag, the layout height and the
 * window flag. VideoPlayerManager is a singleton, so @After releases it.
 */
package app.player.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.account.login.BoostUtils;
import backend.BackendStore;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import unnamed.AutoPlayCheckListener;

/**
 * A fan's video post opened as links and notifications open it, with the settings' video
 * autoplay switch on: the video starts by itself, and the player's full-screen button fills the
 * window with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest extends ScreenTestBase {

    @After
    public void releasePlayer() {
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void aVideoPostAutoplaysAndGoesFullScreen() {
        // ShadowMediaPlayer must have media info for any source it prepares; here every source
        // reports 30000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        BackendStore.FanPost post = new BackendStore.FanPost();
        post.postId = server.getStore().nextId();
        post.authorId = fan.userId;
        post.type = 1;
        post.metadata = "{\"res_link\":\"" + server.getBaseUrl() + "/uploads/clip.mp4\"}";
        server.getStore().fanPosts.put(post.postId, post);
        // The switch's listener is called directly with no button, with the same effect as
        // toggling the switch on.
        AutoPlayCheckListener.AUTOPLAY_VIDEO.onCheckedChanged(null, true);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BoostUtils.openDalbeViaComment(caller, post.postId, null);
        // The test takes the intent the caller started, so the comment screen opens as it would
        // from a link.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<DalbeViaCommentActivity> controller =
                Robolectric.buildActivity(DalbeViaCommentActivity.class, intent).setup();
        DalbeViaCommentActivity activity = controller.get();
        // Gives the screen window focus, as a window that is showing would have.
        controller.windowFocusChanged(true);
        idleUntil(() -> activity.videoView != null && activity.videoView.isVideoPlaying());
        assertTrue(activity.videoView.isVideoPlaying());
        assertFalse(VideoPlayerManager.getInstance().muted);
        assertEquals(server.getBaseUrl() + "/uploads/clip.mp4", activity.videoView.getVideoUri().toString());

        VideoPlayerManager.getInstance().controlBar.fullscreenButton.performClick();

        assertTrue(activity.isFullScreen);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.videoLayout.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
