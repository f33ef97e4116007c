package app.dalbevia.listener;

import api.callback.ApiCallback;

import app.comment.adapter.DalbeViaCommentAdapter;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import app.log.b_2;

/**
 * Handles the server reply to deleting one comment. A failure is only logged and leaves the list
 * unchanged.
 */
public class DeleteCommentCallback implements ApiCallback {
    public final DalbeViaComment comment;
    public final DalbeViaCommentHolder holder;
    public final DalbeViaCommentAdapter listener;

    public DeleteCommentCallback(DalbeViaCommentHolder holder, DalbeViaCommentAdapter listener, DalbeViaComment comment) {
        this.holder = holder;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onError(Object errorMessage) {
        b_2.d_4.a("doDeleteComment failed", new Object[0]);
    }

    @Override
    public void onSuccess(Object object) {
        b_2.d_4.a("doDeleteComment success", new Object[0]);
        // The position is read when the reply arrives. If the holder is no longer bound,
        // getAdapterPosition gives -1, and that value is passed on as is.
        listener.removeComment(comment, holder.getAdapterPosition());
    }
}
