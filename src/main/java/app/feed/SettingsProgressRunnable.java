/*
 * Applies one progress value to SettingsActivity's upload dialog. Only a value of 1 opens the
 * dialog, and only when it is hidden and the activity is not finishing. Every value is then
 * written to the dialog, so a later value such as 34 updates the bar without opening it.
 */
package app.feed;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsProgressRunnable implements Runnable {
    public final SettingsActivity activity;
    public final int progress;

    public SettingsProgressRunnable(SettingsActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if(!SettingsActivity.getUploadDialog(activity).isShowing() && progress == 1) {
            if(!activity.isFinishing()) {
                BoostUtils.showDialogSafely(SettingsActivity.getUploadDialog(activity));
            }
        }
        SettingsActivity.getUploadDialog(activity).setProgress(progress);
    }
}
