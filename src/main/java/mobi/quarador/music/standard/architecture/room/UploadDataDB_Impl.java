package mobi.quarador.music.standard.architecture.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.upload.dao.UploadDataDao;
import app.music.core.feature.upload.dao.UploadDataDao_Impl;
import app.upload.dao.UploadDataOpenHelperDelegate;

public final class UploadDataDB_Impl extends UploadDataDB {
    public volatile UploadDataDao dao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares these identity hashes with the ones stored in the database file when
        // opening it, so they must match the schema of version 1.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new UploadDataOpenHelperDelegate(this, 1), "c87829a6e55c5f0e7f5e5bc3df815fb3", "3f3290950fc5791b90ecdbf502eda333");
        android.content.Context _context = configuration.context;
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration.Builder(_context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "upload_data");
    }

    @Override
    public void clearAllTables() {
        // This throws if called on the main thread, because the delete and VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = this.mOpenHelper.getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `upload_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, so the deleted rows are folded from
            // the write-ahead log into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UploadDataDao uploadDataDao() {
        UploadDataDao result;
        // Double-checked locking: volatile makes the published DAO visible to other threads, and
        // the second check under the lock keeps it to one instance.
        if (this.dao != null) {
            result = this.dao;
            return result;
        } else {
            synchronized (this) {
                UploadDataDao _tmp;
                if (this.dao == null) {
                    UploadDataDao newDao = new UploadDataDao_Impl(this);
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
