package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import app.account.login.BoostUtils;
import app.comment.adapter.CommentAdapter;
import backend.BackendStore;
import io.swagger.client.feed.model.FeedComment;
import model.feed.SuperStarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comments on an artist post, opened as the feed's comment button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ScreenTestBase {

    @Test
    public void typedCommentReachesTheBackendAndTheList() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        Activity caller = Robolectric.setupActivity(Activity.class);
        BoostUtils.openFeedComment(caller, post.postId, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idleUntil(() -> activity.adapter != null && !activity.initRunning);

        System.out.println("PROBE children=" + activity.recyclerView.getChildCount() + " h=" + activity.recyclerView.getHeight() + " items=" + activity.adapter.getItemCount());
        activity.editText.setText("Great song");
        activity.sendButton.performClick();
        List<BackendStore.Comment> comments = server.getStore().comments.get(post.postId);
        idleUntil(() -> comments.stream().anyMatch(c -> c.authorId == fan.userId));
        idle();

        BackendStore.Comment sent = comments.get(comments.size() - 1);
        assertEquals("Great song", sent.message);
        assertEquals(fan.userId, sent.authorId);
        assertTrue(shows(activity.adapter, sent.commentId));
    }

    /** Whether a row of the comment list holds the comment, as a comment or a fan's last comment. */
    static boolean shows(CommentAdapter adapter, long commentId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            FeedComment comment = item instanceof SuperStarBean ? ((SuperStarBean) item).lastComment
                    : item instanceof FeedComment ? (FeedComment) item : null;
            if (comment != null && comment.getCommentId() == commentId) {
                return true;
            }
        }
        return false;
    }
}
