/*
 * Exercises CommentActivity against the local backend. Each test puts posts and comments straight
 * into the server's store, opens the page through BoostUtils.openFeedComment or from
 * MainActivity's feed, and drives it with clicks, reading the store and the adapter back. The
 * helpers share one order: build the data, open the page, wait until its first load is done, then
 * find rows by comment id through the adapter. Video tests set the host player's media info and
 * the autoplay setting before the page opens.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.login.BoostUtils;
import app.comment.adapter.CommentAdapter;
import app.feed.CommentPageCallback;
import app.player.control.VideoPlayerManager;
import backend.BackendStore;
import host.ShadowClipMediaPlayer;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import model.feed.SuperStarBean;
import quarador.android.a541.R;
import unnamed.AutoPlayCheckListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Comments on an artist post, opened as the feed's comment button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ScreenTestBase {

    @After
    public void releasePlayer() {
        // The player manager is a process singleton; releasing it keeps one test's player from
        // carrying into the next.
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void typedCommentReachesTheBackendAndTheList() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        CommentActivity activity = open(post);

        activity.editText.setText("Great song");
        activity.sendButton.performClick();
        // This is the store's own list, which the server changes in place, so the wait below sees
        // the new comment.
        List<BackendStore.Comment> comments = server.getStore().comments.get(post.postId);
        idleUntil(() -> comments.stream().anyMatch(c -> c.authorId == fan.userId));
        // A further idle lets the page show the comment after the server has stored it.
        idle();

        BackendStore.Comment sent = comments.get(comments.size() - 1);
        assertEquals("Great song", sent.message);
        assertEquals(fan.userId, sent.authorId);
        // A position above 0 also rules out -1, which means not found.
        assertTrue(position(activity.adapter, sent.commentId) > 0);
    }

    @Test
    public void ownCommentIsDeletedFromItsLongPressMenu() {
        BackendStore.Post post = postWithComments(fan);
        BackendStore.Comment mine = server.getStore().comments.get(post.postId).get(0);
        CommentActivity activity = open(post);

        NotzzCommentViewHolder row = row(activity, mine.commentId);
        // A long press on the fan's own comment opens the row's delete option.
        row.commentLayout.performLongClick();
        row.getDeleteLayout().performClick();
        idleUntil(() -> server.getStore().comments.get(post.postId).isEmpty());

        assertTrue(server.getStore().comments.get(post.postId).isEmpty());
        assertEquals(-1, position(activity.adapter, mine.commentId));
    }

    @Test
    public void anotherFansCommentIsHiddenOnThisDevice() {
        // nanoTime makes the login key unique, so this user is new even if the store already holds
        // others.
        BackendStore.User other = server.getStore().newUser("other:" + System.nanoTime(), "Other Fan");
        BackendStore.Post post = postWithComments(other);
        BackendStore.Comment theirs = server.getStore().comments.get(post.postId).get(0);
        CommentActivity activity = open(post);

        row(activity, theirs.commentId).commentLayout.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        // The menu item is found by its text, so the test does not depend on the menu's order;
        // tvRight then confirms in the follow-up dialog.
        shadowOf(menu).clickOnItem(items.indexOf(activity.getString(R.string.UserBlockText)));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvRight).performClick();
        idle();

        assertTrue(SysApplication.instance.getPlayerManager().getHiddenFanIds().contains(other.userId));
        NotzzCommentViewHolder row = row(activity, theirs.commentId);
        // The message is replaced by a marker on this device only: the row's text no longer holds
        // the comment, while the server still has it.
        assertTrue(row.messageTextView.getText().toString().endsWith("\uD83D\uDEAB"));
        assertFalse(row.messageTextView.getText().toString().contains(theirs.message));
        assertEquals(1, server.getStore().comments.get(post.postId).size());
    }

    @Test
    public void commentInAnotherLanguageIsTranslatedAndBack() {
        BackendStore.User other = server.getStore().newUser("other:" + System.nanoTime(), "Other Fan");
        BackendStore.Post post = postWithComments(other);
        BackendStore.Comment theirs = server.getStore().comments.get(post.postId).get(0);
        // A comment with another locale, here ko, gets the translate link.
        theirs.locale = "ko";
        theirs.message = "\uC88B\uC544\uC694";
        CommentActivity activity = open(post);

        NotzzCommentViewHolder row = row(activity, theirs.commentId);
        assertEquals(View.VISIBLE, row.translateTextView.getVisibility());
        row.translateTextView.performClick();
        // The row is looked up again each time, since a rebind after the change can give the
        // position a new holder.
        idleUntil(() -> row(activity, theirs.commentId).messageTextView.getText().toString().contains("stand-in translation"));

        assertTrue(row(activity, theirs.commentId).messageTextView.getText().toString()
                .endsWith("[stand-in translation, en] \uC88B\uC544\uC694"));
        // A second tap restores the original text.
        row(activity, theirs.commentId).translateTextView.performClick();
        idle();
        assertTrue(row(activity, theirs.commentId).messageTextView.getText().toString().endsWith(" \uC88B\uC544\uC694"));
        assertFalse(row(activity, theirs.commentId).messageTextView.getText().toString().contains("stand-in"));
    }

    @Test
    @Config(shadows = ShadowClipMediaPlayer.class)
    public void aVideoPostPlaysInlineAndGoesFullScreen() {
        // With autoplay on, the clip starts by itself; the wait ends once it plays.
        ActivityController<CommentActivity> controller = openVideoPost(true);
        CommentActivity activity = controller.get();
        idleUntil(() -> activity.videoView.isVideoPlaying());

        assertTrue(activity.videoView.isVideoPlaying());
        assertFalse(VideoPlayerManager.getInstance().muted);
        assertEquals(activity.videoLayout, activity.videoView.getParent());
        ImageView fullScreenButton = VideoPlayerManager.getInstance().controlBar.fullscreenButton;
        assertTrue(fullScreenButton.isShown());
        fullScreenButton.performClick();
        // A landscape clip asks for the landscape orientation; the host turns the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The host does not rotate by itself, so the landscape qualifier and a configuration
        // change play the part of the screen turning.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        // The same instance after the change means the activity handles the rotation itself
        // instead of being recreated.
        assertEquals(activity, controller.get());
        assertTrue(activity.fullscreen);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.videoLayout.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.videoView.isVideoPlaying());
    }

    @Test
    public void aVideoPostStaysStillWithAutoplayOff() {
        CommentActivity activity = openVideoPost(false).get();
        // Waiting for preparation and then idling gives autoplay every chance to start before the
        // check.
        idleUntil(() -> activity.videoPrepared);
        idle();

        assertTrue(activity.videoPrepared);
        assertFalse(activity.videoView.isVideoPlaying());
    }

    /** The same clip, opened by a tap on its row in the artist feed, which already loaded the post. */
    @Test
    @Config(shadows = ShadowClipMediaPlayer.class)
    public void aVideoPostOpenedFromTheFeedPlays() {
        videoPost(true);
        // windowFocusChanged(true) gives the resumed window the focus, as the window manager does
        // on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().windowFocusChanged(true).get();
        idleUntil(() -> main.findViewById(R.id.video_thumbnail) != null);
        // A tap on the clip's thumbnail in the feed opens its comments page.
        main.findViewById(R.id.video_thumbnail).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        idleUntil(() -> activity.videoView.isVideoPlaying());

        assertTrue(activity.videoView.isVideoPlaying());
        // As from a link: not minimized, the container the clip's shape (16:9) above the comments.
        assertFalse(activity.isSmallVideo);
        // The width is multiplied before the integer division, so with a 16:9 clip a
        // 480-pixel-wide container must be exactly 270 pixels high.
        assertEquals(activity.videoLayout.getWidth() * ShadowClipMediaPlayer.HEIGHT / ShadowClipMediaPlayer.WIDTH,
                activity.videoLayout.getHeight());
    }

    /**
     * A new artist VIDEO post opened from the feed's comment button, with Settings' video autoplay
     * switch as given; the host's player plays each clip as 30 s of video, and the resumed window
     * gets the focus as the window manager gives it.
     */
    private ActivityController<CommentActivity> openVideoPost(boolean autoplay) {
        BackendStore.Post post = videoPost(autoplay);
        Activity caller = Robolectric.setupActivity(Activity.class);
        BoostUtils.openFeedComment(caller, post.postId, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<CommentActivity> controller =
                Robolectric.buildActivity(CommentActivity.class, intent).setup().windowFocusChanged(true);
        // The video view can appear only after setup, so the controller is returned once the view
        // exists.
        idleUntil(() -> controller.get().videoView != null);
        return controller;
    }

    /** A new artist VIDEO post in the backend, with Settings' video autoplay switch as given. */
    private BackendStore.Post videoPost(boolean autoplay) {
        // Every source reports a 30 000 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Calls the Settings switch's listener directly, with no button, to set autoplay as a tap
        // would.
        AutoPlayCheckListener.AUTOPLAY_VIDEO.onCheckedChanged(null, autoplay);
        BackendStore.Post post = new BackendStore.Post();
        post.postId = server.getStore().nextId();
        post.authorId = server.getStore().artistId;
        post.postType = "VIDEO";
        post.mediaUrl = "/uploads/clip.mp4";
        post.photoUrl = "/uploads/seed-1.png";
        post.createdAt = System.currentTimeMillis();
        // Only the store is changed, so the page finds the post when it asks the server.
        server.getStore().posts.put(post.postId, post);
        return post;
    }

    @Test
    public void aCommentsPageWithoutDataEndsTheLoad() {
        CommentActivity activity = open(postWithComments(fan));
        // Puts the page in the state of a running load, so the callback has something to end.
        activity.isLoadingMore = true;
        activity.mSwipeRefreshLayout.setRefreshing(true);

        // A response with no data still clears both flags, so the refresh spinner does not stay
        // on.
        new CommentPageCallback(activity, new ArrayList<>()).onSuccess(new FeedGetCommentsResponse());

        assertFalse(activity.isLoadingMore);
        assertFalse(activity.mSwipeRefreshLayout.isRefreshing());
    }

    /**
     * The app config's comment cool-down (milliseconds): the same text again within
     * same_content_time (60 s) is refused with its wording, and goes through after it; the comment
     * after content_limit (10) within cool_down_time (10 s) is refused and the banner, gone until
     * then, shows content_limit_cooling_time (300 s). The cool-down's package is instrumented, so
     * its clock is the looper's (its own sandbox: the manager is a process singleton). The cooling's
     * end comes from a java.util.Timer in real time, which the looper's clock does not move.
     */
    @Test
    @Config(instrumentedPackages = "i.a.a.f.t.cooldown")
    public void commentsTooSoonAreRefusedWithTheCoolDownBanner() {
        BackendStore.Post post = postWithComments(fan);
        List<BackendStore.Comment> comments = server.getStore().comments.get(post.postId);
        CommentActivity activity = open(post);
        View banner = activity.findViewById(R.id.cool_down_linear_layout);
        TextView wording = activity.findViewById(R.id.cool_down_wording);
        assertEquals(View.GONE, banner.getVisibility());

        // The post's own First! comment makes the list start at 1. This send brings it to 2, and
        // the same text sent right after is refused.
        send(activity, comments, "Encore encore!");
        send(activity, comments, "Encore encore!");
        assertEquals(2, comments.size());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.same_content_wording, "60"), wording.getText().toString());

        // Passing same_content_time on the looper's clock lets the same text through.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        send(activity, comments, "Encore encore!");
        assertEquals(3, comments.size());
        assertEquals(View.GONE, banner.getVisibility());

        // The Encore sent after the 60 s wait and Comments 1 to 9 make ten within cool_down_time,
        // so Comment 10 is refused. That gives 3 + 9 = 12 comments, the last being Comment 9.
        for (int i = 1; i <= 10; i++) {
            send(activity, comments, "Comment " + i);
        }
        assertEquals(12, comments.size());
        assertEquals("Comment 9", comments.get(11).message);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.cool_down_wording, "300"), wording.getText().toString());
    }

    /** Types and sends a comment; a sent one is waited for until the list shows it. */
    private static void send(CommentActivity activity, List<BackendStore.Comment> comments, String text) {
        int before = comments.size();
        activity.editText.setText(text);
        activity.sendButton.performClick();
        // A refused comment shows the banner and never reaches the store, so only a sent one is
        // waited for; waiting for a refused one would not end.
        if (activity.findViewById(R.id.cool_down_linear_layout).getVisibility() != View.VISIBLE) {
            // The wait covers both the server storing the comment and the adapter listing it.
            idleUntil(() -> comments.size() > before
                    && position(activity.adapter, comments.get(comments.size() - 1).commentId) >= 0);
        }
    }

    private CommentActivity open(BackendStore.Post post) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        BoostUtils.openFeedComment(caller, post.postId, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Waits for the adapter and for the first load to finish, so rows can be found by id.
        idleUntil(() -> activity.adapter != null && !activity.initRunning);
        return activity;
    }

    /** A new artist post with one comment by the given user. */
    private BackendStore.Post postWithComments(BackendStore.User author) {
        BackendStore store = server.getStore();
        BackendStore.Post post = new BackendStore.Post();
        post.postId = store.nextId();
        post.authorId = store.artistId;
        post.createdAt = System.currentTimeMillis();
        store.posts.put(post.postId, post);
        BackendStore.Comment comment = new BackendStore.Comment();
        comment.postId = post.postId;
        comment.commentId = store.nextId();
        comment.authorId = author.userId;
        comment.message = "First!";
        comment.createdAt = post.createdAt;
        comment.updatedAt = post.createdAt;
        // A mutable copy is needed, since List.of is unmodifiable and the server adds and deletes
        // comments in this list.
        store.comments.put(post.postId, new ArrayList<>(List.of(comment)));
        return post;
    }

    /** The list row of a comment, scrolled into view. */
    private static NotzzCommentViewHolder row(CommentActivity activity, long commentId) {
        int position = position(activity.adapter, commentId);
        // Scrolling and idling lay the row out, and findViewHolderForAdapterPosition finds only
        // laid-out rows.
        activity.recyclerView.scrollToPosition(position);
        idle();
        return (NotzzCommentViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The adapter position of a comment, shown as a comment or as a fan's last comment; -1 if none. */
    private static int position(CommentAdapter adapter, long commentId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // A fan's entry carries the comment in lastComment; other item types have no comment
            // and are skipped.
            FeedComment comment = item instanceof SuperStarBean ? ((SuperStarBean) item).lastComment
                    : item instanceof FeedComment ? (FeedComment) item : null;
            if (comment != null && comment.getCommentId() == commentId) {
                return i;
            }
        }
        return -1;
    }
}
