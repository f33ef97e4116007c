package app.comment.adapter;

import api.callback.ApiCallback;

/**
 * Only logs the result. The adapter given to the constructor is not kept.
 */
public class ReplyDeleteCallback implements ApiCallback {
    public ReplyDeleteCallback(CommentReplyAdapter commentReplyAdapter) {
    }

    @Override
    public void onError(Object o) {
        n.a.b_2.d_4.a("delete failed", new Object[0]);
    }

    @Override
    public void onSuccess(Object obj) {
        n.a.b_2.d_4.a("delete success", new Object[0]);
    }
}
