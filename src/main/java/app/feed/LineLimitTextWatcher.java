/*
 * Watches the tutorial input field. It shows the torbetro button in place of the send button while
 * the text is empty. Once BoostUtils.countNewlines reports more than two newlines, it trims the
 * text.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.TutorialActivity;

public class LineLimitTextWatcher implements TextWatcher {
    public final TutorialActivity activity;

    // Limit max newline lines
    public LineLimitTextWatcher(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text shows the torbetro button in place of the send button.
        if (text.length() == 0) {
            activity.sendButton.setVisibility(View.GONE);
            activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.torbetroButton.setVisibility(View.GONE);
        }

        // If the span just typed equals the system line separator, only that insertion is removed.
        // Otherwise everything from the index indexOfNthNewline gives for 2 up to the end is cut,
        // so a multi-line paste loses its tail. Deleting from the Editable runs this watcher
        // again.
        if (BoostUtils.countNewlines(text) > 2) {
            int newlineIndex = BoostUtils.indexOfNthNewline(text.toString(), 2);
            if (newlineIndex != -1) {
                if (text.subSequence(start, start+count).toString().equals(System.getProperty("line.separator"))) {
                    activity.editText.getText().delete(start, start + count);
                } else {
                    activity.editText.getText().delete(newlineIndex, text.length());
                }
            }
        }
    }
}
