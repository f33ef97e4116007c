/*
 * Receives the server's translation of a comment, writes the translated text into the comment's
 * message context, and then tells the optional listener; errors are logged and passed on to the
 * listener.
 */
package app.account.login;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedMessageContext;

import api.callback.ApiCallback;

import app.log.Logger;

public class TranslateCommentCallback implements ApiCallback {
    public final FeedComment comment;
    public final Translator.TranslateListener listener;
    /**
     * Used only in the log line; the post id there is read from the comment itself.
     */
    public final long commentId;

    public TranslateCommentCallback(Translator translator, FeedComment feedComment, Translator.TranslateListener translateListener, long commentId) {
        this.comment = feedComment;
        this.listener = translateListener;
        this.commentId = commentId;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("commentTranslate - onError", new Object[0]);
        if (this.listener != null) {
            this.listener.onError();
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("commentTranslate - onSuccess", new Object[0]);
        // Expects a FeedGetTranslationResponse; any other payload throws ClassCastException before
        // the listener is told.
        FeedMessageContext context = ((FeedGetTranslationResponse) o).getData();
        // The text is stored before onSuccess fires, so the listener can read it straight from the
        // comment.
        this.comment.getContext().setTranslatedMessage(context.getTranslatedMessage());
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        Logger.FOREST.debug("commentTranslate - use Server API finished - postId: " + this.comment.getPostId() + ", commentId: " + this.commentId + ", msg: " + context.getMessage() + ", transMsg: " + context.getTranslatedMessage(), new Object[0]);
    }
}
