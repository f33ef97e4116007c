package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * Same as ClearDalbeViaUploadTask: persists the item through updateUploads on the thread running
 * this task.
 */
public final class ClearFeedUploadTask implements Runnable {
    public final UploadData item;

    public ClearFeedUploadTask(UploadData uploadData) {
        this.item = uploadData;
    }

    @Override
    public final void run() {
        UploadDataDB.getInstance(SysApplication.getAppContext()).uploadDataDao().updateUploads(this.item);
    }
}
