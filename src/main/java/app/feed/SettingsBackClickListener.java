/*
 * Sends a back click on the settings screen to SettingsActivity.callShowDialog with the
 * OABackToSelectDBText message.
 */
package app.feed;

import android.view.View;

import quarador.android.a541.R;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsBackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        SettingsActivity.callShowDialog(activity, R.string.OABackToSelectDBText);
    }

    public SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
