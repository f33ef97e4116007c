/*
 * Runnable that writes one UploadData item back through the upload DAO's updateUploads, so the
 * database write happens on whichever thread executes the task.
 */
package app.feed.upload;

import app.fan.upload.UploadData;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class ClearDalbeViaUploadTask implements Runnable {
    public final UploadData item;

    public ClearDalbeViaUploadTask(UploadData uploadData) {
        this.item = uploadData;
    }

    @Override
    public final void run() {
        UploadDataDB.getInstance(SysApplication.getAppContext()).uploadDataDao().updateUploads(this.item);
    }
}
