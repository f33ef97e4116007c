/*
 * Deletes one captured upload record from the upload database when run, looking up the database
 * through the application context at run time rather than at construction.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class CancelSingleUploadRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().removeUpload(this.uploadData);
    }

    public CancelSingleUploadRunnable(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
