/*
 * Timer task that, when run, dismisses the settings screen's upload dialog through
 * SettingsActivity.callDismissUploadDialog.
 */
package app.feed;

import java.util.TimerTask;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsRefreshTask extends TimerTask {

    public final SettingsActivity activity;

    public SettingsRefreshTask(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingsActivity.callDismissUploadDialog(activity);
    }
}
