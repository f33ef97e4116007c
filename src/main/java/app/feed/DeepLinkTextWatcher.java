/*
 * Refreshes the deep link tester's link label on every text change. The before and after hooks do
 * nothing, so the label is updated once per change, while the text is being changed.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.DeepLinkTesterActivity;

public class DeepLinkTextWatcher implements TextWatcher {

    public final DeepLinkTesterActivity activity;

    public DeepLinkTextWatcher(DeepLinkTesterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.updateLinkLabel();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
