/*
 * Runnable that starts one item's upload by calling the service's uploadFile on the thread that
 * runs it; DalbeViaUploadRetryTask makes the same call.
 */
package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

public final class DalbeViaUploadTask implements Runnable {
    public final DalbeViaUploadService service;
    public final UploadData item;

    public DalbeViaUploadTask(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
        this.service = dalbeViaUploadService;
        this.item = uploadData;
    }

    @Override
    public final void run() {
        this.service.uploadFile(this.item);
    }
}
