/*
 * One shared task that calls the upload DAO's clearUploads when run;
 * UploadDataViewModel.cancelAllUploads starts it on a new thread after emptying its list.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class ClearFailedUploadsTask implements Runnable {
    public static final ClearFailedUploadsTask INSTANCE = new ClearFailedUploadsTask();

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().clearUploads();
    }
}
