/*
 * Moves OfficialDownloadActivity's progress view one unit per run toward a stored progress value,
 * which jumps to the target that DownloadProgressReceiver sets. After each change it calls
 * invokePostProgressUpdate. It stops making that call only when view, progress and target all
 * match, and then it sets the content-ready flag.
 */
package app.official.download;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadProgressUpdater implements Runnable {
    public final OfficialDownloadActivity activity;

    @Override
    public final void run() {
        // Example with progress 40, view 38 and target 90: two runs take the view to 40, the next
        // run sets progress to 90, fifty runs count the view up to 90, and the run after that
        // invokes the icon change prompt.
        if (OfficialDownloadActivity.getProgress(this.activity) == OfficialDownloadActivity.getProgressView(this.activity).getProgress()) {
            if (OfficialDownloadActivity.getProgress(this.activity) == OfficialDownloadActivity.getProgressTarget(this.activity)) {
                OfficialDownloadActivity.setContentReady(this.activity, true);
                // Only 90 and 100 trigger a follow-up; any other resting value waits for a new
                // target.
                if (OfficialDownloadActivity.getProgressView(this.activity).getProgress() == 90) {
                    OfficialDownloadActivity.invokePromptIconChange(this.activity);
                    return;
                } else if (OfficialDownloadActivity.getProgressView(this.activity).getProgress() == 100) {
                    OfficialDownloadActivity.invokeAttachDownloader(this.activity);
                    return;
                } else {
                    return;
                }
            }
            OfficialDownloadActivity.setProgress(this.activity, OfficialDownloadActivity.getProgressTarget(this.activity));
            OfficialDownloadActivity.invokePostProgressUpdate(this.activity);
        } else if (OfficialDownloadActivity.getProgress(this.activity) > OfficialDownloadActivity.getProgressView(this.activity).getProgress()) {
            OfficialDownloadActivity.getProgressView(this.activity).setProgress(OfficialDownloadActivity.getProgressView(this.activity).getProgress() + 1);
            OfficialDownloadActivity.invokePostProgressUpdate(this.activity);
        } else {
            // The view is above the stored progress, so it steps down by one.
            OfficialDownloadActivity.getProgressView(this.activity).setProgress(OfficialDownloadActivity.getProgressView(this.activity).getProgress() - 1);
            OfficialDownloadActivity.invokePostProgressUpdate(this.activity);
        }
    }

    public DownloadProgressUpdater(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }
}
