/*
 * Tracks the file-transfer step of an upload for one item. Progress is rescaled and reported to
 * the service, a failure goes to handleFailure with no exception, and success posts the content
 * using the remote URL given at construction.
 */
package app.feed.upload;

import app.fan.upload.UploadData;

import app.feed.task.FileUploadTask;
import app.log.Logger;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

public final class FileUploadProgressListener implements FileUploadTask.FileUploadListener {
    public final DalbeViaUploadService service;
    public final UploadData item;
    public final String remoteUrl;

    public FileUploadProgressListener(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData, String remoteUrl) {
        this.service = dalbeViaUploadService;
        this.item = uploadData;
        this.remoteUrl = remoteUrl;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(int i) {
        Logger.FOREST.debug("FileUploadTask - onFailed");
        this.service.handleFailure(this.item, null);
    }

    @Override
    public void onProgress(Integer num) {
        int intValue = num.intValue();
        // Maps the raw percentage 0..100 onto 5..95, continuing from the 5 set when the presigned
        // URL arrived; for example 0 gives 5, 50 gives 50 and 100 gives 95.
        int i = (int) (intValue * 0.9d + 5);
        this.service.updateProgress(this.item, i);
    }

    @Override
    public void onSuccess(int i) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FileUploadTask - onComplete: ");
        stringBuilder.append(this.remoteUrl);
        Logger.FOREST.debug(stringBuilder.toString());
        this.service.postContent(this.item, this.remoteUrl);
    }
}
