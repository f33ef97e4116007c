/*
 * Runnable that re-dispatches one item through the service's uploadByType on the running thread,
 * the same call that FeedUploadTask makes for a first attempt.
 */
package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadRetryTask implements Runnable {
    public final FeedUploadService service;
    public final UploadData item;

    public FeedUploadRetryTask(FeedUploadService feedUploadService, UploadData uploadData) {
        this.service = feedUploadService;
        this.item = uploadData;
    }

    @Override
    public final void run() {
        this.service.uploadByType(this.item);
    }
}
