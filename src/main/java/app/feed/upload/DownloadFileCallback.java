/*
 * Reacts to the outcome of a single file download. On success it logs the result with the target
 * path and URL, moves the download service to its next step and then checks overall success; on
 * error it marks the download failed.
 */
package app.feed.upload;

import api.callback.ApiCallback;

import app.log.Logger;

import mobi.quarador.music.standard.service.DownloadContentService;

public class DownloadFileCallback implements ApiCallback {

    public final DownloadContentService downloadService;
    public final String storeFilePath;
    public final String url;

    public DownloadFileCallback(DownloadContentService downloadContentService, String storeFilePath, String url) {
        this.downloadService = downloadContentService;
        this.storeFilePath = storeFilePath;
        this.url = url;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean result = (Boolean) o;
        Logger.FOREST.debug("downloadFile - onSuccess - result: " +
                result + ", storeFilePath: " + storeFilePath + ", url: " + url);

        // The Boolean result is only logged, so a false value still advances and checks the
        // service; a non-Boolean payload would throw at the cast above.
        DownloadContentService.nextStep(downloadService);

        DownloadContentService.checkDownloadSuccess(downloadService);
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("downloadFile - onError");
        DownloadContentService.failDownload(downloadService);
    }
}
