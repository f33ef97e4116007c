/*
 * Finishes a comment removal: when the API call succeeds, the comment is passed to the owner's
 * listener for removal, along with the holder's adapter position.
 */
package app.dalbevia.listener;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import api.callback.ApiCallback;

public class CommentCallback implements ApiCallback {
    public final BlockCommentClickListener owner;
    public final DalbeViaComment comment;

    public CommentCallback(BlockCommentClickListener owner, DalbeViaComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object object) {
        // The position is read when the call succeeds, not when this callback is built, so it
        // reflects any list changes made while the request was running.
        owner.listener.removeComment(comment, owner.holder.getAdapterPosition());
    }

    @Override
    public void onError(Object object) {

    }
}
