/*
 * Receives the server's translation of a feed post, stores the translated text in the post's
 * message context, and then notifies the optional listener; an error is logged and forwarded to
 * the listener.
 */
package app.account.login;

import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedMessageContext;

import model.feed.FeedPostBean;
import api.callback.ApiCallback;

import app.log.Logger;

public class TranslatePostCallback implements ApiCallback {
    public final FeedPostBean post;
    public final Translator.TranslateListener listener;
    /**
     * Kept only for the final log line.
     */
    public final long postId;

    public TranslatePostCallback(Translator translator, FeedPostBean feedPostBean, Translator.TranslateListener translateListener, long postId) {
        this.post = feedPostBean;
        this.listener = translateListener;
        this.postId = postId;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("feedTranslate - onError", new Object[0]);
        if (this.listener != null) {
            this.listener.onError();
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("feedTranslate - onSuccess", new Object[0]);
        // A payload of any type other than FeedGetTranslationResponse throws ClassCastException
        // here.
        FeedMessageContext context = ((FeedGetTranslationResponse) o).getData();
        // Written before the listener runs, so the listener finds the translation already on the
        // post.
        this.post.getContext().setTranslatedMessage(context.getTranslatedMessage());
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        Logger.FOREST.debug("feedTranslate - use Server API finished - postId: " + this.postId + ", msg: " + context.getMessage() + ", transMsg: " + context.getTranslatedMessage(), new Object[0]);
    }
}
