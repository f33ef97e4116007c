/*
 * Result handler for reply deletes sent by CommentReplyAdapter; it writes one debug log line for
 * success or for error.
 */
package app.comment.adapter;

import api.callback.ApiCallback;

public class ReplyDeleteCallback implements ApiCallback {
    public ReplyDeleteCallback(CommentReplyAdapter commentReplyAdapter) {
    }

    @Override
    public void onError(Object o) {
        app.log.Logger.FOREST.debug("delete failed", new Object[0]);
    }

    @Override
    public void onSuccess(Object obj) {
        app.log.Logger.FOREST.debug("delete success", new Object[0]);
    }
}
