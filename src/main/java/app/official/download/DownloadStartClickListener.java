/*
 * Starts the flow on a click by calling invokeStartDownloadConfig. The clicked view is ignored,
 * and the handler matches DownloadRetryClickListener.
 */
package app.official.download;

import android.view.View;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadStartClickListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;

    @Override
    public final void onClick(View view) {
        OfficialDownloadActivity.invokeStartDownloadConfig(this.activity);
    }

    public DownloadStartClickListener(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
