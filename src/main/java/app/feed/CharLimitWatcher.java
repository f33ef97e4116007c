/*
 * Keeps the preview fragment's text input to at most eight lines by removing text whenever it
 * holds more than seven newlines. Only onTextChanged does any work.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;

public class CharLimitWatcher implements TextWatcher {
    public final DalbeViaPreviewFragment fragment;

    public CharLimitWatcher(DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int newlineCount = BoostUtils.countNewlines(s);
        // For example, pressing Enter when 7 newlines already exist makes 8. Because the inserted
        // text equals the line separator, only that keystroke is deleted. Any other change, such
        // as a paste containing newlines, cuts everything from the position findEighthNewline
        // returns to the end. A result of -1 leaves the text unchanged.
        if (newlineCount > 7) {
            int position = BoostUtils.findEighthNewline(s.toString());

            if (position != -1) {
                if (s.subSequence(start, start + count).toString().equals(System.getProperty("line.separator"))) {
                    fragment.etInput.getText().delete(start, start + count);
                } else {
                    fragment.etInput.getText().delete(position, s.length());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* Nothing to do here. */
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* Nothing to do here. */
    }
}
