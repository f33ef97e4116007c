/*
 * Runnable that starts a feed upload for one item by handing it to the service's uploadByType on
 * the running thread; FeedUploadRetryTask makes the identical call.
 */
package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadTask implements Runnable {
    public final FeedUploadService service;
    public final UploadData item;

    public FeedUploadTask(FeedUploadService feedUploadService, UploadData uploadData) {
        this.service = feedUploadService;
        this.item = uploadData;
    }

    @Override
    public final void run() {
        this.service.uploadByType(this.item);
    }
}
