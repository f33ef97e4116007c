/*
 * Keeps the comment input's buttons and line count in step with its text: an empty field shows
 * torbetroButton instead of sendButton, and text with too many newlines is trimmed.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class CommentTextWatcher3 implements TextWatcher {
    public final DalbeViaCommentActivity activity;

    public CommentTextWatcher3(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            activity.sendButton.setVisibility(View.GONE);
            activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.torbetroButton.setVisibility(View.GONE);
        }

        // When countNewlines reports more than seven, an insertion that is exactly the line
        // separator is removed, so pressing Enter on text with seven newlines leaves seven; any
        // other insertion, such as a paste, has everything from the returned index to the end
        // deleted.
        if (BoostUtils.countNewlines(s) > 7) {
            int index = BoostUtils.findEighthNewline(s.toString());
            // An index of -1 from findEighthNewline leaves the text unchanged.
            if (index != -1) {
                CharSequence charSequence = s.subSequence(start, start + count);
                if (charSequence.toString().equals(System.getProperty("line.separator"))) {
                    activity.editText.getText().delete(start, start + count);
                } else {
                    activity.editText.getText().delete(index, s.length());
                }
            }
        }
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
