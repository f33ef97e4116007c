/*
 * Sends any click it receives to SettingsActivity.callCheckWriteExternalStorage for its activity.
 */
package app.feed;

import android.view.View;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        SettingsActivity.callCheckWriteExternalStorage(activity);
    }

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
