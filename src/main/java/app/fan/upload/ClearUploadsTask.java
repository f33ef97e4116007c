/*
 * Stateless shared instance that calls the upload DAO's clearUploads when run, resolving the
 * database from the application context on each run.
 */
package app.fan.upload;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class ClearUploadsTask implements Runnable {
    public static final ClearUploadsTask INSTANCE = new ClearUploadsTask();

    @Override
    public final void run() {
        Context appContext = SysApplication.getAppContext();
        UploadDataDB.getInstance(appContext).uploadDataDao().clearUploads();
    }
}
