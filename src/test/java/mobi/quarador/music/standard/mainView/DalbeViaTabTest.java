package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.fan.mention.InputHelper;
import app.player.control.VideoPlayerManager;
import backend.BackendStore;
import host.ShadowClipMediaPlayer;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import quarador.android.a541.R;
import unnamed.AutoPlayCheckListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The fan tab's posts show on screen and a row opens its post. A class of its own: the other fan
 * tab tests leave posts and uploads in the app's and the backend's singletons that would come
 * first in this list.
 */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaTabTest extends ScreenTestBase {

    @Test
    public void theFanTabShowsItsPostsAndARowOpensThePost() {
        long newest = 0;
        for (int i = 0; i < 3; i++) {
            BackendStore.FanPost post = new BackendStore.FanPost();
            post.postId = server.getStore().nextId();
            post.authorId = fan.userId;
            post.type = 3;
            // as the app posts it: the typed text in message segments
            post.article = InputHelper.getInstance().buildTaggingData("fan post " + i).toString();
            post.createTime = System.currentTimeMillis() + i;
            server.getStore().fanPosts.put(post.postId, post);
            newest = post.postId;
        }
        DalbeViaListFragment list = DalbeViaListFragmentTest.openDalbeViaTab();
        idleUntil(() -> showsText(list.recyclerView, "fan post 2"));

        TextView shown = shownText(list.recyclerView, "fan post 2");
        assertEquals(fan.displayName + " fan post 2", shown.getText().toString());
        shown.performClick();

        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(DalbeViaCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest, opened.getLongExtra("dalbeViaId", 0));
    }

    /** Another fan's post in another language: the first tap on its translate label shows the translation. */
    @Test
    public void theFirstTranslateTapShowsThePostTranslated() {
        BackendStore.FanPost post = new BackendStore.FanPost();
        post.postId = server.getStore().nextId();
        post.authorId = server.getStore().newUser("test:k" + System.nanoTime(), "Seoul Fan").userId;
        post.type = 3;
        post.article = "annyeong";
        post.locale = "ko";
        post.createTime = System.currentTimeMillis() + 60000;
        server.getStore().fanPosts.put(post.postId, post);
        try {
            DalbeViaListFragment list = DalbeViaListFragmentTest.openDalbeViaTab();
            idleUntil(() -> showsText(list.recyclerView, "annyeong"));
            DalbeViaHolder row = (DalbeViaHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
            assertTrue(row.tvTranslate.isShown());

            row.tvTranslate.performClick();
            idleUntil(() -> row.pbTranslate.getVisibility() != View.VISIBLE);

            assertEquals("Seoul Fan [stand-in translation, en] annyeong", row.tvArticle.getText().toString());
        } finally {
            server.getStore().fanPosts.remove(post.postId);
        }
    }

    /**
     * A fan's clip playing in its row, opened by a tap on the video: the main screen pauses (which
     * stops the row's clip) as the post's page comes up with the same view, and the page plays the
     * clip. The post leaves the backend afterwards, so the other test's list is its own.
     */
    @Test
    @Config(shadows = ShadowClipMediaPlayer.class)
    public void aClipOpenedFromItsPlayingRowPlaysOnItsPage() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AutoPlayCheckListener.AUTOPLAY_VIDEO.onCheckedChanged(null, true);
        BackendStore.FanPost post = new BackendStore.FanPost();
        post.postId = server.getStore().nextId();
        post.authorId = fan.userId;
        post.type = 1;
        post.metadata = "{\"res_format\":\"mp4\",\"res_link\":\"" + server.getBaseUrl()
                + "/uploads/clip.mp4\",\"photo\":\"" + server.getBaseUrl() + "/uploads/seed-1.png\"}";
        post.createTime = System.currentTimeMillis() + 60000;
        server.getStore().fanPosts.put(post.postId, post);
        try {
            DalbeViaListFragment list = DalbeViaListFragmentTest.openDalbeViaTab();
            idleUntil(() -> VideoPlayerManager.getInstance().feedId == post.postId
                    && VideoPlayerManager.getInstance().videoView.isVideoPlaying());
            DalbeViaHolder row = (DalbeViaHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
            // a finger's tap: the row's gestures open the post once no second tap follows
            long now = SystemClock.uptimeMillis();
            row.videoLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            row.videoLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            idleUntil(() -> shadowOf(list.getActivity()).peekNextStartedActivity() != null);
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(list.getActivity());
            DalbeViaCommentActivity page = Robolectric.buildActivity(DalbeViaCommentActivity.class,
                    shadowOf(list.getActivity()).getNextStartedActivity()).setup().windowFocusChanged(true).get();
            // not minimized: the page plays the clip as it opens, and its control bar pauses and plays it
            idleUntil(() -> page.videoView != null && page.videoView.isVideoPlaying());
            assertTrue(page.videoView.isVideoPlaying());
            View playPause = page.findViewById(R.id.exomedia_controls_play_pause_btn);
            playPause.performClick();
            assertFalse(page.videoView.isVideoPlaying());

            playPause.performClick();
            idle();

            assertTrue(page.videoView.isVideoPlaying());
        } finally {
            server.getStore().fanPosts.remove(post.postId);
            VideoPlayerManager.getInstance().release();
        }
    }

}
