/*
 * Persists the captured upload record through the DAO's updateUploads when run;
 * UploadDataViewModel.failUnfinished starts one per upload it marks failed, each on its own
 * thread.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class UpdateUploadsRunnable implements Runnable {
    public final UploadData uploadData;

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().updateUploads(new UploadData[]{this.uploadData});
    }

    public UpdateUploadsRunnable(UploadData uploadData) {
        this.uploadData = uploadData;
    }
}
