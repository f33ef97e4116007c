/*
 * Robolectric tests drive the reply screen for a comment on an artist post, using the backend
 * store that `server` exposes and the signed-in `fan` from ScreenTestBase. Each test opens the
 * screen through `open`, acts on its views, then waits with `idleUntil` for the store to change
 * before asserting on it. One test sends a new reply. The other seeds a comment with one fan reply
 * and deletes that reply through its row's long-press menu.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStore;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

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
        // Takes whichever post the store iterates first, so the seeded store must hold at least
        // one post with at least one comment.
        BackendStore.Post post = server.getStore().posts.values().iterator().next();
        BackendStore.Comment comment = server.getStore().comments.get(post.postId).get(0);
        CommentReplyActivity activity = open(post.postId, comment.commentId);

        activity.editText.setText("Me too");
        activity.sendButton.performClick();
        // Sending runs asynchronously, so the test waits until the store's reply list gains an
        // entry before asserting.
        idleUntil(() -> !comment.replies.isEmpty());

        assertEquals(1, comment.replies.size());
        assertEquals("Me too", comment.replies.get(0).message);
        assertEquals(fan.userId, comment.replies.get(0).authorId);
    }

    @Test
    public void ownReplyIsDeletedFromItsLongPressMenu() {
        BackendStore store = server.getStore();
        BackendStore.Post post = store.posts.values().iterator().next();
        BackendStore.Comment comment = new BackendStore.Comment();
        comment.postId = post.postId;
        comment.commentId = store.nextId();
        comment.authorId = store.artistId;
        comment.message = "Thanks all";
        BackendStore.Reply reply = new BackendStore.Reply();
        reply.postId = post.postId;
        reply.commentId = comment.commentId;
        reply.replyId = store.nextId();
        reply.authorId = fan.userId;
        reply.message = "Love it";
        comment.replies.add(reply);
        // computeIfAbsent creates the post's comment list when the seed has none, and the new
        // comment is appended after any existing ones.
        store.comments.computeIfAbsent(post.postId, k -> new ArrayList<>()).add(comment);
        CommentReplyActivity activity = open(post.postId, comment.commentId);

        // Scrolling first gets the reply row at adapter position 1 bound, so
        // findViewHolderForAdapterPosition can return it instead of null.
        activity.recyclerView.scrollToPosition(1);
        idle();
        NotzzCommentViewHolder row = (NotzzCommentViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        row.commentLayout.performLongClick();
        row.getDeleteLayout().performClick();
        // Keeps the list held by the comment object, so the wait and the assertion watch the same
        // list the delete empties.
        List<BackendStore.Reply> replies = comment.replies;
        idleUntil(replies::isEmpty);

        assertTrue(replies.isEmpty());
        assertEquals(1, activity.adapter.getItemCount());
    }

    private static CommentReplyActivity open(long postId, long commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class)
                .putExtra("postId", postId).putExtra("commentId", commentId);
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        // The adapter is set only after setup, so callers get a screen whose list is ready to
        // read.
        idleUntil(() -> activity.adapter != null);
        return activity;
    }
}
