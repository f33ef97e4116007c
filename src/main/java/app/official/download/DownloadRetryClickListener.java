/*
 * Restarts the flow on a retry click by calling invokeStartDownloadConfig.
 * DownloadStartClickListener and DownloadLayoutListener make the same call, so a retry runs the
 * same config download step as the first start.
 */
package app.official.download;

import android.view.View;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadRetryClickListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;

    @Override
    public final void onClick(View view) {
        OfficialDownloadActivity.invokeStartDownloadConfig(this.activity);
    }

    public DownloadRetryClickListener(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
