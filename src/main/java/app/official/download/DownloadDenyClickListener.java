/*
 * Handles a deny click by showing a short toast from the OAIconchangeDBDeny string and then
 * calling invokeCompleteProgress. IconChangeClickListener makes the same call after changing the
 * icon, so declining still lets the progress finish.
 */
package app.official.download;

import android.view.View;
import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadDenyClickListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;

    @Override
    public final void onClick(View view) {
        AppHelper.makeToastFromResource(this.activity.getBaseContext(), R.string.OAIconchangeDBDeny, Toast.LENGTH_SHORT).show();
        OfficialDownloadActivity.invokeCompleteProgress(this.activity);
    }

    public DownloadDenyClickListener(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
