/*
 * A click shows a confirm dialog for blocking one comment, offering two localized reasons, spam
 * and abusive, and passes both strings to a BlockCommentConfirmListener. The static reportComment
 * takes this listener and a reason. It hides the holder's delete options, then sends the comment's
 * post id, comment id and the reason to the forum client's blockComment. A CommentCallback built
 * from this listener and the comment receives the reply.
 */
package app.dalbevia.listener;

import android.view.View;

import api.callback.ApiManager;

import app.account.login.BoostUtils;
import app.comment.adapter.DalbeViaCommentAdapter;

import quarador.android.a541.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class BlockCommentClickListener implements View.OnClickListener {
    public final DalbeViaComment comment;
    public final DalbeViaCommentHolder holder;
    public final DalbeViaCommentAdapter listener;

    public BlockCommentClickListener(DalbeViaCommentHolder holder, DalbeViaComment comment, DalbeViaCommentAdapter listener) {
        this.holder = holder;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each reason string is resolved once and used both as a button label and as a constructor
        // argument, so the confirm listener receives the same text the buttons show.
        String spamReason = DalbeViaCommentHolder.getContext(holder).getString(R.string.feed_block_spam);
        String abuseReason = DalbeViaCommentHolder.getContext(holder).getString(R.string.feed_block_abusive);
        BoostUtils.showConfirmDialogWithActions(DalbeViaCommentHolder.getContext(holder), DalbeViaCommentHolder.getContext(holder).getString(R.string.feed_block_message),
                spamReason, abuseReason,
                new BlockCommentConfirmListener(this, comment, spamReason, abuseReason));
    }

    public static void reportComment(BlockCommentClickListener blockCommentClickListener, DalbeViaComment comment, String reason) {
        // The options are hidden before the request is sent, whatever its outcome.
        blockCommentClickListener.holder.hideDeleteOptions();
        ApiManager apiManager = ApiManager.getInstance();
        long postId = comment.getPostId();
        long commentId = comment.getCommentId();
        CommentCallback callback = new CommentCallback(blockCommentClickListener, comment);
        apiManager.getForumClient().blockComment(postId, commentId, reason, callback);
    }
}
