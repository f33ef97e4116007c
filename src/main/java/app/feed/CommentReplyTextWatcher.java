/*
 * Keeps the reply screen's send button in step with the input. On every text change it logs the
 * change and shows the button only when the text has non-whitespace content.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.CommentReplyActivity;

import app.log.Logger;

public class CommentReplyTextWatcher implements TextWatcher {
    public final CommentReplyActivity activity;

    public CommentReplyTextWatcher(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.FOREST.verbose("onTextChanged: " + s + "-" + start + "-" + before + "-" + count, new Object[0]);
        // trim() drops leading and trailing whitespace. Input of only spaces gives length 0 and
        // hides the button, while " a" gives 1 and shows it.
        CommentReplyActivity.setSendButtonVisibilityFor(activity, s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
