/*
 * Deletes the captured upload record from the upload database when run;
 * UploadDataViewModel.cancelUpload starts it on a new thread after dropping the item from its live
 * list.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class CancelUploadRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().removeUpload(this.uploadData);
    }

    public CancelUploadRunnable(UploadDataViewModel viewModel, UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
