/*
 * Drives the feed tutorial against the backend and fan that ScreenTestBase supplies. Finishing
 * sign-in opens TutorialActivity on the first feed post, and sending a comment there moves on to
 * TutorialCommentActivity. The other tests cover that screen's back press, empty comments page and
 * long-press options. The feed() and posts() helpers read the app-wide post view model's live
 * data, which the idleUntil waits poll.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import app.feed.TutorialCommentCallback3;
import backend.BackendStore;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import model.feed.FeedPostBean;

import quarador.android.a541.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The onboarding tutorial, opened on the feed when a fan who has not seen it finishes signing in. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends ScreenTestBase {

    @Test
    public void afterSignInTheTutorialOpensOnTheFirstPostAndRecordsTheCount() {
        // The feed and the tutorial bounce their "tap here" hint without end; with frames that
        // advance the clock themselves, the looper would never go idle.
        ShadowChoreographer.setPaused(true);
        // A tutorial count of 0 makes the fan one who has not seen the tutorial. 100 credits give
        // a balance that the later check finds at 90.
        fan.preferences.put("FEED_TUTORIAL_COUNT", new JsonPrimitive(0));
        fan.credit = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the first feed load, so the reload after sign-in can be told apart from it.
        idleUntil(() -> posts() > 0);
        EnterUserNameActivtiy names = Robolectric.buildActivity(EnterUserNameActivtiy.class,
                new Intent(main, EnterUserNameActivtiy.class)).setup().get();
        names.nameInput.setText("Ann");
        // Keeps the current list object, because the wait below compares by identity and a reload
        // replaces the list.
        List<FeedPostBean> before = feed();
        names.continueButton.performClick();
        // Setting the name completes the sign-in, which clears the feed and loads it again.
        idleUntil(() -> names.nameInput.getVisibility() == View.GONE && feed() != before && posts() > 0);
        // Cancel leaves the name screen, after which MainActivity starts the tutorial. peek waits
        // without taking the intent off the queue.
        names.cancelButton.performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), opened.getComponent().getClassName());
        // The tutorial must receive the id of the feed's first post as its postId extra.
        long firstPost = feed().get(0).getPostId();
        assertEquals(firstPost, opened.getLongExtra("postId", 0));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, opened).setup().get();
        // The caption is tapped first, as in the tutorial's flow; then the comment is typed and
        // sent.
        tutorial.findViewById(R.id.caption).performClick();
        tutorial.editText.setText("hello");
        tutorial.sendButton.performClick();
        idleUntil(() -> shadowOf(tutorial).peekNextStartedActivity() != null);

        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(TutorialCommentActivity.class.getName(), next.getComponent().getClassName());
        // One sent comment moves the count from 0 to 1 and the credit from 100 to 90.
        assertEquals(1, fan.preferences.get("FEED_TUTORIAL_COUNT").getAsInt());
        assertEquals(90, fan.credit);
        TutorialCommentActivity comments = Robolectric.buildActivity(TutorialCommentActivity.class, next).setup().get();
        // The comment screen must load the same post that the tutorial showed.
        assertEquals(firstPost, comments.postBean.getPostId().longValue());
    }

    @Test
    public void backLeavesTheTutorialComments() {
        // Any post already in the store will do, because the test only needs a valid postId.
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialCommentActivity.class)
                .putExtra("postId", post.postId);
        TutorialCommentActivity comments = Robolectric.buildActivity(TutorialCommentActivity.class, intent).setup().get();
        // postBean is set once the post has loaded, so back is pressed on a loaded screen.
        idleUntil(() -> comments.postBean != null);

        comments.onBackPressed();

        assertTrue(comments.isFinishing());
    }

    @Test
    public void aCommentsPageWithoutDataEndsTheLoad() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialCommentActivity.class)
                .putExtra("postId", post.postId);
        TutorialCommentActivity comments = Robolectric.buildActivity(TutorialCommentActivity.class, intent).setup().get();
        idleUntil(() -> comments.postBean != null);
        // Puts the screen into a load-more and refreshing state, so the callback has something to
        // clear.
        comments.isLoadingMore = true;
        comments.mSwipeRefreshLayout.setRefreshing(true);

        // A response with no comments, handed straight to the callback, must still end both the
        // load-more flag and the refresh spinner.
        new TutorialCommentCallback3(comments, new ArrayList<>()).onSuccess(new FeedGetCommentsResponse());

        assertFalse(comments.isLoadingMore);
        assertFalse(comments.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void longPressOnASecondOwnCommentClosesTheFirstOnesOptions() {
        BackendStore store = server.getStore();
        // A new post by the artist, whose only comments are two by the fan, so both rows are the
        // fan's own.
        BackendStore.Post post = new BackendStore.Post();
        post.postId = store.nextId();
        post.authorId = store.artistId;
        post.createdAt = System.currentTimeMillis();
        store.posts.put(post.postId, post);
        List<BackendStore.Comment> mine = new ArrayList<>();
        for (String message : new String[] {"First", "Second"}) {
            BackendStore.Comment comment = new BackendStore.Comment();
            comment.postId = post.postId;
            comment.commentId = store.nextId();
            comment.authorId = fan.userId;
            comment.message = message;
            // Both timestamps are set to the post's time, so the two comments carry equal times.
            comment.createdAt = comment.updatedAt = post.createdAt;
            mine.add(comment);
        }
        store.comments.put(post.postId, mine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialCommentActivity.class)
                .putExtra("postId", post.postId);
        TutorialCommentActivity comments = Robolectric.buildActivity(TutorialCommentActivity.class, intent).setup().get();
        // Waits until the adapter holds both comments before scrolling.
        idleUntil(() -> comments.adapter != null && comments.adapter.comments.size() == 2);
        // The list is short on this screen: scrolled to its end, it shows both rows.
        comments.recyclerView.scrollToPosition(2);
        idle();
        // The two comments sit at adapter positions 1 and 2, after the row at position 0.
        TutorialNotzzCommentViewHolder a = (TutorialNotzzCommentViewHolder) comments.recyclerView.findViewHolderForAdapterPosition(1);
        TutorialNotzzCommentViewHolder b = (TutorialNotzzCommentViewHolder) comments.recyclerView.findViewHolderForAdapterPosition(2);

        // A long press on the first comment shows its delete options.
        a.commentLayout.performLongClick();
        assertEquals(View.VISIBLE, a.deleteLayout.getVisibility());
        // Long-pressing the second comment must show its options and hide the first one's, so one
        // set is open at a time.
        b.commentLayout.performLongClick();

        assertEquals(View.VISIBLE, b.deleteLayout.getVisibility());
        assertEquals(View.GONE, a.deleteLayout.getVisibility());
    }

    /**
     * Current value of the app-wide post list, which may be null, as posts() allows.
     */
    private static List<FeedPostBean> feed() {
        return SysApplication.instance.getPostViewModel().getPostsLiveData().getValue();
    }

    /**
     * Counts a missing list as 0, so the waits can poll before the feed has loaded.
     */
    private static int posts() {
        return feed() == null ? 0 : feed().size();
    }
}

