/*
 * Writes one captured upload record back to the upload database through the DAO's updateUploads,
 * passed as a one-element array, when run.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class UpdateSingleUploadRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().updateUploads(new UploadData[]{this.uploadData});
    }

    public UpdateSingleUploadRunnable(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
