/*
 * Thread that reads saved upload records from the Room database. Feed uploads go to the playlist
 * manager to be marked as interrupted, and non-feed uploads go to the download manager to be
 * failed as unfinished. Running as a thread keeps these reads off the caller's thread.
 */
package app.dalbevia.sys;

import app.upload.dao.UploadDataDao2;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public class UploadDataLoader extends Thread {
    public final SysApplication application;

    public UploadDataLoader(SysApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        UploadDataDB db = UploadDataDB.getInstance(SysApplication.appContext);
        SysApplication.playlistManagerOf(application).markInterruptedUploads(((UploadDataDao2) db.uploadDataDao()).getFeedUploads());
        SysApplication.getDownloadManager(application).failUnfinished(((UploadDataDao2) db.uploadDataDao()).getNonFeedUploads());
    }
}
