/*
 * Inserts the captured upload record into the upload database when run;
 * UploadDataViewModel.updateUpload starts it on a new thread for uploads not yet in its list.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class InsertUploadsRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().insertUploads(new UploadData[]{this.uploadData});
    }

    public InsertUploadsRunnable(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
