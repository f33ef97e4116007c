/*
 * Ends a translation request for one reply. On success the translation toggle is turned on only
 * when the context holds translated text. Success and error both ask CommentReplyAdapter to
 * refresh the row for this reply's id, so the row redraws either way.
 */
package app.comment.adapter;

import android.text.TextUtils;

import app.account.login.Translator;

import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;

public class ReplyTranslateCallback implements Translator.TranslateListener {

    public final CommentReplyAdapter owner;
    public final FeedMessageContext context;
    public final FeedReply reply;

    public ReplyTranslateCallback(CommentReplyAdapter owner, FeedMessageContext context, FeedReply reply) {

        this.owner = owner;
        this.context = context;
        this.reply = reply;
    }

    @Override
    public void onSuccess() {

        final String translated = context.getTranslatedMessage();
        // A null or empty translation leaves the toggle as it was, so the original text keeps
        // showing.
        if (!TextUtils.isEmpty(translated)) {
            context.setTranslationToggle(true);
        }
        CommentReplyAdapter.notifyReplyChangedFor(owner, reply.getReplyId());
    }

    /**
     * Errors only refresh the row and leave the toggle untouched.
     */
    @Override
    public void onError() {

        CommentReplyAdapter.notifyReplyChangedFor(owner, reply.getReplyId());
    }
}
