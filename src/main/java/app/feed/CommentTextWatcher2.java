/*
 * Keeps the comment box of TutorialCommentActivity in step with its text. Empty text shows
 * torbetroButton and hides the send button, and any other text does the reverse. Once
 * BoostUtils.countNewlines reports more than two line breaks, the watcher also trims the text so
 * that further lines are refused.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class CommentTextWatcher2 implements TextWatcher {
    public final TutorialCommentActivity activity;

    public CommentTextWatcher2(final TutorialCommentActivity tutorialCommentActivity) {
        activity = tutorialCommentActivity;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        if (charSequence.length() == 0) {
            activity.sendButton.setVisibility(View.GONE);
            activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.torbetroButton.setVisibility(View.GONE);
        }
        // Three or more newlines start the trim; two or fewer leave the text untouched.
        if (BoostUtils.countNewlines(charSequence) > 2) {
            final int indexOfNthNewline = BoostUtils.indexOfNthNewline(charSequence.toString(), 2);
            if (indexOfNthNewline != -1) {
                // The span from start to start + count is what was just inserted. If that is only a line
                // separator, only it is removed.
                if (charSequence.subSequence(start, count + start).toString().equals(System.getProperty("line.separator"))) {
                    activity.editText.getText().delete(start, start + count);
                    return;
                }
                // Otherwise, everything from the index that indexOfNthNewline returns for 2 up to
                // the end is cut, whatever was typed.
                activity.editText.getText().delete(indexOfNthNewline, charSequence.length());
            }
        }
    }
}
