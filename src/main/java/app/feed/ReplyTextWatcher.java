/*
 * Shows the reply send button only while the input holds non-whitespace text, checked on every
 * change. Each change is also logged at warn level with its text and positions.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;

import app.log.Logger;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class ReplyTextWatcher implements TextWatcher {


    public final DalbeViaReplyActivity activity;

    public ReplyTextWatcher(DalbeViaReplyActivity replyActivity) {
        activity = replyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.FOREST.warn("onTextChanged: " + s + "-" + start + "-" + before + "-" + count);
        // Because the text is trimmed first, "   " gives length 0 and hides the button, while " a
        // " gives 1 and shows it.
        boolean visible = s.toString().trim().length() > 0;
        DalbeViaReplyActivity.setSendButtonVisible(activity, visible);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
