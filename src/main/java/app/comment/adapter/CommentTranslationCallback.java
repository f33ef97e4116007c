/*
 * Waits for the translation of one comment and then asks the adapter to redraw that comment by its
 * id. On success, the translation toggle is turned on only when a non-empty translated message is
 * present. On error, the row is refreshed with no state change.
 */
package app.comment.adapter;

import android.text.TextUtils;

import app.account.login.Translator;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;

public class CommentTranslationCallback implements Translator.TranslateListener {

    public final CommentAdapter presenter;
    public final FeedMessageContext comment;
    public final FeedComment database;


    public CommentTranslationCallback(CommentAdapter presenter, FeedMessageContext comment, FeedComment database) {
        this.presenter = presenter;
        this.comment = comment;
        this.database = database;
    }

    @Override
    public void onError() {
        presenter.notifyCommentChanged(this.database.getCommentId().longValue());
    }

    @Override
    public void onSuccess() {
        if (!TextUtils.isEmpty(comment.getTranslatedMessage())) {
            comment.setTranslationToggle(true);
        }
        presenter.notifyCommentChanged(this.database.getCommentId().longValue());
    }


}
