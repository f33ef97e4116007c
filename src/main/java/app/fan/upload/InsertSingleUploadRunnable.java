/*
 * Inserts one captured upload record into the upload database when run, wrapping it in a
 * one-element array for the DAO's insertUploads.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class InsertSingleUploadRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().insertUploads(new UploadData[]{this.uploadData});
    }

    public InsertSingleUploadRunnable(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
