/*
 * Keeps the comment input in check as the user types: it swaps between the send and torbetro
 * buttons depending on whether the text is empty, and it limits how many line breaks the text may
 * hold.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.CommentActivity;

public class CommentTextWatcher implements TextWatcher {

    public final CommentActivity activity;

    public CommentTextWatcher(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text present shows the send button; empty text shows the torbetro button instead.
        if (s.length() != 0) {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.torbetroButton.setVisibility(View.GONE);
        } else {
            activity.sendButton.setVisibility(View.GONE);
            activity.torbetroButton.setVisibility(View.VISIBLE);
        }
        int countNewLines = BoostUtils.countNewlines(s);
        // More than 7 newlines means at least 8, and the edit is then trimmed back. If the
        // inserted chunk equals the platform line separator, only that keystroke is removed;
        // otherwise, as after a paste, everything from the index returned by findEighthNewline to
        // the end is cut. An index of -1 leaves the text alone. The delete edits the same
        // Editable, so this watcher runs again on the shortened text.
        if (countNewLines > 7) {
            String temp = s.toString();
            int index = BoostUtils.findEighthNewline(temp);
            if (index != -1) {
                CharSequence subStr = s.subSequence(start, start + count);
                if (subStr.toString().equals(System.getProperty("line.separator"))) {
                    activity.editText.getText().delete(start, start + count);
                } else {
                    activity.editText.getText().delete(index, s.length());
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
