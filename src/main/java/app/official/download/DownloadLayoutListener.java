/*
 * Runs the first download steps from a global layout callback. The progress view is shown at the
 * top of the rlDownload view, the download config is started, and removeLayoutListener is called
 * last.
 */
package app.official.download;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import quarador.android.a541.R;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OfficialDownloadActivity activity;

    @Override
    public final void onGlobalLayout() {
        OfficialDownloadActivity.getProgressView(this.activity).showAtLocation((View) this.activity.findViewById(R.id.rlDownload), Gravity.TOP, 0, 0);
        OfficialDownloadActivity.invokeStartDownloadConfig(this.activity);
        OfficialDownloadActivity.removeLayoutListener(this.activity);
    }

    public DownloadLayoutListener(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
