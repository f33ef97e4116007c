/*
 * Logs at debug level whether a comment delete call succeeded or failed. The adapter passed in is
 * not stored, and the result and error objects are not read.
 */
package app.comment.adapter;

import api.callback.ApiCallback;

public class DeleteCommentCallback implements ApiCallback {
    public DeleteCommentCallback(CommentAdapter adapter) {
    }

    @Override
    public void onSuccess(Object result) {
        app.log.Logger.FOREST.debug("delete success", new Object[0]);
    }

    @Override
    public void onError(Object error) {
        app.log.Logger.FOREST.debug("delete failed", new Object[0]);
    }
}
