/*
 * Receives download progress broadcasts and turns each one into a new target for the progress
 * animation that DownloadProgressUpdater steps through.
 */
package app.official.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadProgressReceiver extends BroadcastReceiver {
    public final OfficialDownloadActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing IntentProcess extra reads as 0. Any negative value means failure and shows
            // the no-response state without changing the target.
            int progress = intent.getIntExtra("IntentProcess", 0);
            if (progress < 0) {
                OfficialDownloadActivity.showNoResponse(this.activity);
                return;
            }
            OfficialDownloadActivity.setDownloadStarted(this.activity, false);
            OfficialDownloadActivity.setProgressTarget(this.activity, progress);
            // DownloadProgressUpdater sets this flag when it has caught up with the target.
            // Clearing it and calling invokePostProgressUpdate restarts the animation toward the
            // new target, while an update already running reaches the new target on its own.
            if (OfficialDownloadActivity.isContentReady(this.activity)) {
                OfficialDownloadActivity.setContentReady(this.activity, false);
                OfficialDownloadActivity.invokePostProgressUpdate(this.activity);
            }
        }
    }

    public DownloadProgressReceiver(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
