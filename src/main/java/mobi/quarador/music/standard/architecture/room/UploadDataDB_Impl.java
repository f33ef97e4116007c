/*
 * Backs UploadDataDB with Room's runtime pieces: an SQLite open helper built around
 * UploadDataOpenHelperDelegate, a change tracker for the upload_data table, a table wipe, and one
 * cached UploadDataDao2. The static accessors let the delegate reach this database's protected
 * callback list and open handle while Room creates or opens the file.
 */
package mobi.quarador.music.standard.architecture.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

import app.upload.dao.UploadDataDao;
import app.upload.dao.UploadDataDao2;
import app.upload.dao.UploadDataOpenHelperDelegate;

public final class UploadDataDB_Impl extends UploadDataDB {
    /**
     * volatile, so a DAO published under the lock in uploadDataDao is seen fully built by threads
     * that read it without locking.
     */
    public volatile UploadDataDao dao;

    // Accessors for UploadDataOpenHelperDelegate, which runs Room's create and open steps on this
    // database's protected state (the callbacks registered with the builder and the open handle).
    public static List<RoomDatabase.Callback> getCreateCallbacks(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCreateCallbacksForSize(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCreateCallbacksForItem(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getOpenCallbacks(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getOpenCallbacksForSize(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getOpenCallbacksForItem(UploadDataDB_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(UploadDataDB_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    public static void initInvalidationTracker(UploadDataDB_Impl db, SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 passed here matches the @Database version, and RoomOpenHelper checks the
        // two hash strings against the schema identity stored in the file when it opens it.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new UploadDataOpenHelperDelegate(this, 1), "c87829a6e55c5f0e7f5e5bc3df815fb3", "3f3290950fc5791b90ecdbf502eda333");
        android.content.Context _context = configuration.context;
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only upload_data is tracked, so observers hear of changes to that table alone.
        return new InvalidationTracker(this, "upload_data");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries,
        // since the delete and VACUUM below can block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `upload_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs even if the delete failed, folding write-ahead log pages into
            // the main file. VACUUM then shrinks the file, but only when no outer transaction is
            // open, because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UploadDataDao uploadDataDao() {
        UploadDataDao result;
        // The unlocked read serves later calls cheaply, and the second null check under the lock
        // stops two racing first calls from each making an UploadDataDao2.
        if (this.dao != null) {
            result = this.dao;
            return result;
        } else {
            synchronized (this) {
                UploadDataDao _tmp;
                if (this.dao == null) {
                    UploadDataDao newDao = new UploadDataDao2(this);
                    this.dao = newDao;
                    _tmp = this.dao;
                    result = _tmp;
                } else {
                    _tmp = this.dao;
                    result = _tmp;
                }
            }

            return result;
        }
    }
}
