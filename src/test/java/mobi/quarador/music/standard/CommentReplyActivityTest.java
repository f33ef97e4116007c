package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.BackendStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies to a comment on an artist post, as the comment list's reply button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest extends ScreenTestBase {

    @Test
    public void replyIsPostedUnderTheComment() {
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        BackendStore.Comment comment = server.getStore().comments.get(post.postId).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class)
                .putExtra("postId", post.postId).putExtra("commentId", comment.commentId);
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        idleUntil(() -> activity.adapter != null);

        activity.editText.setText("Me too");
        activity.sendButton.performClick();
        idleUntil(() -> !comment.replies.isEmpty());

        assertEquals(1, comment.replies.size());
        assertEquals("Me too", comment.replies.get(0).message);
        assertEquals(fan.userId, comment.replies.get(0).authorId);
    }
}
