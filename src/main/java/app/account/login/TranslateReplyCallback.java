/*
 * Receives the server's translation of a reply, stores the translated text in the reply's message
 * context, and then notifies the optional listener; errors are logged and forwarded.
 */
package app.account.login;

import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;

import api.callback.ApiCallback;

import app.log.Logger;

public class TranslateReplyCallback implements ApiCallback {
    public final FeedReply reply;
    public final Translator.TranslateListener listener;
    public final long commentId;
    /**
     * commentId and replyId are kept only to identify the reply in the final log line.
     */
    public final long replyId;

    public TranslateReplyCallback(Translator translator, FeedReply feedReply, Translator.TranslateListener translateListener, long commentId, long replyId) {
        this.reply = feedReply;
        this.listener = translateListener;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("replyTranslate - onError", new Object[0]);
        if (this.listener != null) {
            this.listener.onError();
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("replyTranslate - onSuccess", new Object[0]);
        // Expects a FeedGetTranslationResponse; another payload type throws ClassCastException.
        FeedMessageContext context = ((FeedGetTranslationResponse) o).getData();
        // Stored before the listener is called, so the listener can read the translation from the
        // reply itself.
        this.reply.getContext().setTranslatedMessage(context.getTranslatedMessage());
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        Logger.FOREST.debug("replyTranslate - use Server API finished - postId: " + this.reply.getPostId() + ", commentId: " + this.commentId + ", replyId: " + this.replyId + ", msg: " + context.getMessage() + ", transMsg: " + context.getTranslatedMessage(), new Object[0]);
    }
}
