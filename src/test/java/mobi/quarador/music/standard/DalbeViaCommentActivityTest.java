/*
 * Robolectric tests cover the fan-post comment and reply screens, and the clip player on the
 * comment screen. `fanPost` and `comment` seed the store from `server` with a fan post by a fresh
 * user and comments whose content is a JSON object holding a type and an article. Each test opens
 * a screen with the post id, and for replies the comment id, in its intent. It waits with
 * `idleUntil` until the screen has loaded, acts on its views and then checks the store. The clip
 * test reaches the comment screen through a deeplink dispatched from a blank activity and a tap on
 * the single-post screen's video, with the media player shadowed.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.account.login.BoostUtils;
import app.player.control.VideoPlayerManager;
import app.session.AcquisitionSource;
import backend.BackendStore;
import com.google.gson.JsonObject;
import host.ShadowClipMediaPlayer;
import mobi.quarador.music.standard.application.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Comments on a fan post and replies to a fan comment, written in their screens and sent to the fan feed. */
@RunWith(RobolectricTestRunner.class)
public class DalbeViaCommentActivityTest extends ScreenTestBase {

    /**
     * Each call makes a new author whose key carries System.nanoTime, so keys stay distinct across
     * calls in one run; the post is stored under a fresh id from the store.
     */
    private BackendStore.FanPost fanPost() {
        BackendStore store = server.getStore();
        BackendStore.FanPost post = new BackendStore.FanPost();
        post.postId = store.nextId();
        post.authorId = store.newUser("test:a" + System.nanoTime(), "Author Fan").userId;
        post.type = 3;
        post.article = "fan photo";
        post.createTime = System.currentTimeMillis();
        store.fanPosts.put(post.postId, post);
        return post;
    }

    /**
     * Appends to the post's own comment list, so a comment's index there is its insertion order;
     * createdAt is set to now, and callers may overwrite it.
     */
    private static BackendStore.Comment comment(BackendStore.FanPost post, String article) {
        BackendStore.Comment comment = new BackendStore.Comment();
        comment.postId = post.postId;
        comment.commentId = server.getStore().nextId();
        comment.authorId = post.authorId;
        comment.content = new JsonObject();
        comment.content.addProperty("type", 0);
        comment.content.addProperty("article", article);
        comment.createdAt = System.currentTimeMillis();
        post.comments.add(comment);
        return comment;
    }

    @Test
    public void commentWrittenOnAFanPostReachesThePost() {
        BackendStore.FanPost post = fanPost();
        comment(post, "Nice one");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaCommentActivity.class)
                .putExtra("dalbeViaId", post.postId);
        DalbeViaCommentActivity activity = Robolectric.buildActivity(DalbeViaCommentActivity.class, intent).setup().get();
        // Waiting for both the loaded bean and the seeded text makes sure the list has bound
        // before the baseline count is read.
        idleUntil(() -> activity.dalbeViaBean != null && showsText(activity.recyclerView, "Nice one"));
        assertTrue(showsText(activity.recyclerView, "Nice one"));
        // The baseline is taken after loading, so the later check counts only the comment sent
        // here.
        int before = activity.dalbeViaBean.commentCount;

        activity.editText.setText("Great shot!");
        activity.sendButton.performClick();
        idleUntil(() -> post.comments.size() > 1 && showsText(activity.recyclerView, "Great shot!"));

        assertEquals(2, post.comments.size());
        // Index 1 is the sent comment, because the seeded one was added first.
        BackendStore.Comment comment = post.comments.get(1);
        assertEquals(fan.userId, comment.authorId);
        assertTrue(comment.content.get("article").getAsString().contains("Great shot!"));
        // the post's comment count grows once for the sent comment
        assertEquals(before + 1, activity.dalbeViaBean.commentCount);
    }

    @Test
    public void theNewestCommentShowsFirst() {
        BackendStore.FanPost post = fanPost();
        String[] texts = {"first", "second", "newest"};
        for (int i = 0; i < texts.length; i++) {
            // Back-dates each comment by its distance from the end: with three texts, "first" gets
            // now minus 180000 ms, "second" now minus 120000 and "newest" now minus 60000, so
            // insertion order matches age.
            comment(post, texts[i]).createdAt = System.currentTimeMillis() - (texts.length - i) * 60000L;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaCommentActivity.class)
                .putExtra("dalbeViaId", post.postId);
        DalbeViaCommentActivity activity = Robolectric.buildActivity(DalbeViaCommentActivity.class, intent).setup().get();
        // the post itself carries its two newest comments; the comment page's first page lists all three
        idleUntil(() -> activity.dalbeViaBean != null && activity.dalbeViaBean.getTopComments().size() == 3);

        assertEquals(3, activity.dalbeViaBean.getTopComments().size());
        // Store index 2 holds "newest"; the screen's first top comment must carry its id, which
        // shows newest-first order. getCommentId is boxed, hence longValue.
        assertEquals(post.comments.get(2).commentId, activity.dalbeViaBean.getTopComments().get(0).getCommentId().longValue());
    }

    @Test
    public void replyWrittenOnAFanCommentReachesTheComment() {
        BackendStore.FanPost post = fanPost();
        BackendStore.Comment comment = comment(post, "thanks");
        BackendStore.Reply earlier = new BackendStore.Reply();
        earlier.postId = post.postId;
        earlier.commentId = comment.commentId;
        earlier.replyId = server.getStore().nextId();
        earlier.authorId = post.authorId;
        earlier.content = new JsonObject();
        earlier.content.addProperty("type", 0);
        earlier.content.addProperty("article", "me too");
        earlier.createdAt = System.currentTimeMillis();
        // Seeds one earlier reply by the post's author, so the fan's reply becomes the second
        // entry.
        comment.replies.add(earlier);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaReplyActivity.class)
                .putExtra("dalbeViaId", post.postId).putExtra("dalbeViaCommentId", comment.commentId);
        DalbeViaReplyActivity activity = Robolectric.buildActivity(DalbeViaReplyActivity.class, intent).setup().get();
        idleUntil(() -> activity.comment != null && showsText(activity.recyclerView, "me too"));
        assertTrue(showsText(activity.recyclerView, "thanks"));
        assertTrue(showsText(activity.recyclerView, "me too"));

        activity.editText.setText("You're welcome");
        activity.sendButton.performClick();
        idleUntil(() -> !comment.replies.isEmpty());

        assertEquals(2, comment.replies.size());
        // The fan's reply is appended after the seeded one.
        assertEquals(fan.userId, comment.replies.get(1).authorId);
    }

    /** A fan post's landscape clip, opened from its link and tapped: turning the phone fills the same screen with it. */
    @Test
    @Config(shadows = ShadowClipMediaPlayer.class)
    public void aLandscapeClipGoesFullScreenWhenThePhoneTurns() {
        // Every source the shadow player opens reports a 30000 ms duration and a zero preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        BackendStore.FanPost post = fanPost();
        // Changes the post's type and gives it metadata JSON whose clip link and thumbnail both
        // point at the test server's uploads.
        post.type = 1;
        post.metadata = "{\"res_link\":\"" + server.getBaseUrl() + "/uploads/clip.mp4\",\"photo_thumbnail\":\""
                + server.getBaseUrl() + "/uploads/seed-1.png\"}";
        // A plain activity acts as the caller, so the intent the deeplink starts can be read from
        // its shadow.
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Dispatches the post's deeplink as if a link had opened it; the intent this starts is
        // then built into the single-post screen.
        BoostUtils.dispatchPageWithSource(caller, BoostUtils.parseDeeplink(
                "esc://" + SysApplication.shortPackName + "/dalbevia/" + post.postId), AcquisitionSource.deeplink);
        DalbeViaSingleActivity single = Robolectric.buildActivity(DalbeViaSingleActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idleUntil(() -> single.feed != null);
        single.flVideo.performClick();
        // The tap starts another activity asynchronously, so the test waits until one is recorded
        // before consuming it.
        idleUntil(() -> shadowOf(single).peekNextStartedActivity() != null);
        // windowFocusChanged(true) after setup gives the comment screen's window focus.
        ActivityController<DalbeViaCommentActivity> controller = Robolectric.buildActivity(DalbeViaCommentActivity.class,
                shadowOf(single).getNextStartedActivity()).setup().windowFocusChanged(true);
        DalbeViaCommentActivity activity = controller.get();
        // Waits until the clip is actually playing, so the rotation acts on a playing video.
        idleUntil(() -> activity.videoView != null && activity.videoView.isVideoPlaying());

        // Changing the qualifiers to landscape and calling configurationChange delivers the
        // change; assertSame shows the screen handles it in place rather than being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertTrue(activity.isFullScreen);
        // Turning back to portrait must leave full screen on that same activity.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(activity.isFullScreen);
        // Releases the player held by the VideoPlayerManager singleton at the end of the test.
        VideoPlayerManager.getInstance().release();
    }
}
