/*
 * A Runnable that calls clearUploads on the upload DAO, taken from the Room database built with
 * the application context. INSTANCE lets callers reuse one object.
 */
package app.account.login;

import android.content.Context;

import app.upload.dao.UploadDataDao2;


import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class UploadDataRunnable implements Runnable {

    public static final UploadDataRunnable INSTANCE = new UploadDataRunnable();

    @Override
    public final void run() {
        UploadDataDB companion = UploadDataDB.nullInstance;
        Context appContext = SysApplication.getAppContext();
        ((UploadDataDao2) UploadDataDB.getInstance(appContext).uploadDataDao()).clearUploads();
    }
}
