/*
 * Shows the upload-failed alert for SettingsActivity, with a neutral OK button that has no
 * listener. The dialog is built every time but is not shown when the activity is finishing.
 */
package app.feed;

import android.app.AlertDialog;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.SettingsActivity;

public final class UploadFailedRunnable implements Runnable {
    public final SettingsActivity activity;
    public final String detail;

    public UploadFailedRunnable(SettingsActivity activity, String detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // With detail "timeout" the message is the upload_failed text, a space and "timeout"; with
        // a null detail it is the text alone.
        String message = this.activity.getString(R.string.upload_failed).toString() +
                (detail != null ? (" " + detail) : "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.upload_failed_title)
                .setMessage(message)
                .setNeutralButton(R.string.ok, null);
        if(!activity.isFinishing()) {
            BoostUtils.showDialogSafely(builder.create());
        }
    }
}
