/*
 * Login-state listener that acts as a confirm and cancel pair for leaving DalbeViaUploadActivity.
 */
package app.feed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.DalbeViaUploadActivity;

/**
 * Confirm (onLoggedIn, the right button) hides the keyboard and finishes the activity. Cancel
 * (onLoggedOut) does nothing.
 */
public class FinishOnBackListener implements LoginStateListener {
    public final DalbeViaUploadActivity activity;

    public FinishOnBackListener(DalbeViaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn() {
        // The keyboard can only be hidden when some view has focus, because the window token comes
        // from that view. finish runs in every case.
        View currentFocus = this.activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        activity.finish();
    }

    @Override
    public void onLoggedOut() {

    }
}
