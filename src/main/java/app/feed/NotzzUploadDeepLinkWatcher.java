/*
 * Completes a link typed into NotzzUploadActivity's deepLinkEditText. Once the text starts with
 * "smarturl.it/", the R.string.https resource is put in front of it and the cursor is moved to the
 * end.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;

import quarador.android.a541.R;

import mobi.quarador.music.standard.NotzzUploadActivity;

public class NotzzUploadDeepLinkWatcher implements TextWatcher {
    public final NotzzUploadActivity activity;

    public NotzzUploadDeepLinkWatcher(final NotzzUploadActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // The test reads the edit text's current contents rather than charSequence, so it sees any
        // change already made.
        if (activity.deepLinkEditText.getText().toString().startsWith("smarturl.it/")) {
            activity.deepLinkEditText.setText(activity.getString(R.string.https).concat(this.activity.deepLinkEditText.getText().toString()));
            // setText on an EditText leaves the cursor at the start, so it is moved to the end for
            // continued typing.
            activity.deepLinkEditText.setSelection(activity.deepLinkEditText.getText().length());
        }
    }
}
