/*
 * Supplies Room's open helper with the schema of the upload database. It creates and drops the
 * upload_data table, runs the database's registered create and open callbacks in list order, and
 * checks after a migration that the table on disk matches the expected columns.
 */
package app.upload.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import mobi.quarador.music.standard.architecture.room.UploadDataDB_Impl;

public class UploadDataOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final UploadDataDB_Impl db;

    public UploadDataOpenHelperDelegate(UploadDataDB_Impl db, int version) {
        super(version);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Every column is NOT NULL and id is the primary key; the column names here are the ones
        // the insert, update and delete adapters use.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `upload_data` (`id` INTEGER NOT NULL, `process` INTEGER NOT NULL, `canCancel` INTEGER NOT NULL, `isFeed` INTEGER NOT NULL, `postCreateionStatus` INTEGER NOT NULL, `postType` INTEGER NOT NULL, `torbetroName` TEXT NOT NULL, `feedPermission` TEXT NOT NULL, `message` TEXT NOT NULL, `deepLink` TEXT NOT NULL, `dalbeViaRepostPrefixJsonArray` TEXT NOT NULL, `mediaPath` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the schema identity hash in room_master_table and compares it when the
        // database is opened later, so the value written must match the one Room expects for this
        // schema.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c87829a6e55c5f0e7f5e5bc3df815fb3\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Only upload_data is dropped; room_master_table stays.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `upload_data`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // A null callback list skips the loop.
        if (UploadDataDB_Impl.getCreateCallbacks(this.db) != null) {
            int size = UploadDataDB_Impl.getCreateCallbacksForSize(this.db).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) UploadDataDB_Impl.getCreateCallbacksForItem(this.db).get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Hands the opened connection to UploadDataDB_Impl and initializes its invalidation
        // tracker, both before any open callback runs.
        UploadDataDB_Impl.setDatabase(this.db, supportSQLiteDatabase);
        UploadDataDB_Impl.initInvalidationTracker(this.db, supportSQLiteDatabase);
        if (UploadDataDB_Impl.getOpenCallbacks(this.db) != null) {
            int size = UploadDataDB_Impl.getOpenCallbacksForSize(this.db).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) UploadDataDB_Impl.getOpenCallbacksForItem(this.db).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Column takes a name, type affinity, not-null flag and primary key position, so id is
        // position 1 and every other column 0; no foreign keys or indices are expected.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(12);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        hashMap.put("process", new TableInfo.Column("process", "INTEGER", true, 0));
        hashMap.put("canCancel", new TableInfo.Column("canCancel", "INTEGER", true, 0));
        hashMap.put("isFeed", new TableInfo.Column("isFeed", "INTEGER", true, 0));
        hashMap.put("postCreateionStatus", new TableInfo.Column("postCreateionStatus", "INTEGER", true, 0));
        hashMap.put("postType", new TableInfo.Column("postType", "INTEGER", true, 0));
        hashMap.put("torbetroName", new TableInfo.Column("torbetroName", "TEXT", true, 0));
        hashMap.put("feedPermission", new TableInfo.Column("feedPermission", "TEXT", true, 0));
        hashMap.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        hashMap.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0));
        hashMap.put("dalbeViaRepostPrefixJsonArray", new TableInfo.Column("dalbeViaRepostPrefixJsonArray", "TEXT", true, 0));
        hashMap.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", true, 0));
        TableInfo tableInfo = new TableInfo("upload_data", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the actual table and compares it with the expected description; any difference in
        // a column's name, type, nullability or key position fails the check.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "upload_data");
        if (!tableInfo.equals(read)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Migration didn't properly handle upload_data(mobi.quarador.music.standard.architecture.UploadData).\n Expected:\n");
            sb.append(tableInfo);
            sb.append("\n Found:\n");
            sb.append(read);
            // The message shows the expected and found descriptions one after the other so the
            // differing column can be spotted; throwing stops Room from using a mismatched table.
            throw new IllegalStateException(sb.toString());
        }
    }
}
