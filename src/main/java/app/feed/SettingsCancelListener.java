/*
 * Dialog button handler that stops an upload. It clears the activity's uploading flag and cancels
 * its upload task if there is one.
 */
package app.feed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsCancelListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public SettingsCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // The flag is cleared even when there is no task to cancel.
        SettingsActivity.setUploading(activity, false);

        AsyncTask asyncTask = SettingsActivity.getUploadTask(activity);

        if (asyncTask != null) {
            // Passing true lets cancel interrupt the task's thread if it is already running.
            asyncTask.cancel(true);
        }
    }
}
