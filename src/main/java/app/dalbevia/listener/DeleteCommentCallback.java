/*
 * Reply handler for deleting one comment. On success, it asks the DalbeViaCommentAdapter to remove
 * the comment at the holder's current adapter position. On error, it only logs, and the list is
 * left unchanged.
 */
package app.dalbevia.listener;

import api.callback.ApiCallback;

import app.comment.adapter.DalbeViaCommentAdapter;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import app.log.Logger;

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
        Logger.FOREST.debug("doDeleteComment failed", new Object[0]);
    }

    @Override
    public void onSuccess(Object object) {
        Logger.FOREST.debug("doDeleteComment success", new Object[0]);
        // The position is read when the reply arrives, not when the delete was sent. If the holder
        // has since been unbound, RecyclerView returns NO_POSITION (-1).
        listener.removeComment(comment, holder.getAdapterPosition());
    }
}
