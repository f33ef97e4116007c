/*
 * Forwards DownloadTaskManager update events to OfficialDownloadActivity. A start dismisses the
 * activity's progress view. A finish clears VideoPlayerManager's fillScreen flag and then opens
 * the main screen after the download.
 */
package app.official.download;

import app.player.control.DownloadTaskManager;
import app.player.control.VideoPlayerManager;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DownloadCallbackAdapter implements DownloadTaskManager.UpdateListener {
    public final OfficialDownloadActivity activity;

    public DownloadCallbackAdapter(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }

    @Override
    public void onStart() {
        OfficialDownloadActivity.getProgressView(this.activity).dismiss();
    }

    @Override
    public void onFinish() {
        VideoPlayerManager.getInstance().fillScreen = false;
        OfficialDownloadActivity.openMainAfterDownload(this.activity);
    }
}
