package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

/**
 * Same body as DalbeViaUploadTask: a retry calls the same uploadFile as the first attempt.
 */
public final class DalbeViaUploadRetryTask implements Runnable {
    public final DalbeViaUploadService service;
    public final UploadData item;

    public DalbeViaUploadRetryTask(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
        this.service = dalbeViaUploadService;
        this.item = uploadData;
    }

    @Override
    public final void run() {
        this.service.uploadFile(this.item);
    }
}
