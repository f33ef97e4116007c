/*
 * Reads and writes UploadData rows in the upload_data table of a Room database. Insert, delete and
 * update each go through an adapter built in the constructor and run inside their own transaction,
 * and clearing uses one shared delete statement. Both queries map each row by column name into an
 * UploadData. The UploadPostDetail is built only when at least one detail column holds a value,
 * and stored integers are turned back into types through the two converters kept on the instance.
 */
package app.upload.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fan.upload.UploadData;
import app.fan.upload.UploadData.PostCreationStatusConverter;
import app.fan.upload.UploadData.PostTypeConverter;
import app.fan.upload.UploadData.UploadPostDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadDataDao2 implements UploadDataDao {
    // Every write transaction and query in this class runs on this database.
    public final RoomDatabase database;

    // Writes the rows passed to insertUploads; it is built with this DAO and the database.
    public final EntityInsertionAdapter<UploadData> insertionAdapter;

    // Turns the stored postCreateionStatus integer back into a status when rows are read.
    public final PostCreationStatusConverter postCreationStatusConverter = new PostCreationStatusConverter();

    // Turns the stored postType integer back into a post type when a detail is read.
    public final PostTypeConverter postTypeConverter = new PostTypeConverter();

    // Removes the row passed to removeUpload.
    public final EntityDeletionOrUpdateAdapter<UploadData> deletionAdapter;

    // Applies the rows passed to updateUploads, several at once.
    public final EntityDeletionOrUpdateAdapter<UploadData> updateAdapter;

    // Statement that empties the table; it is acquired and released around each clearUploads call.
    public final SharedSQLiteStatement deleteAllStatement;

    // The adapters and statement are built once here and reused by every later call.
    public UploadDataDao2(RoomDatabase __db) {
        super();
        this.database =__db;
        this.insertionAdapter = new UploadDataInsertAdapter( this,__db);
        this.deletionAdapter = new UploadDataDeleteAdapter( this,__db);
        this.updateAdapter = new UploadDataUpdateAdapter( this,__db);
        this.deleteAllStatement = new DeleteAllUploadsStatement( this,__db);
    }

    // Returns the dao's own converter instance, the same one its queries use.
    public static PostCreationStatusConverter getPostCreationStatusConverter(UploadDataDao2 dao) {
        return dao.postCreationStatusConverter;
    }

    public static PostTypeConverter getPostTypeConverter(UploadDataDao2 dao) {
        return dao.postTypeConverter;
    }

    @Override
    public void insertUploads(UploadData... uploads) {
        // Begin, mark successful, end: if the adapter throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back, so a batch is written whole or not at all.
        database.beginTransaction();
        try {
            insertionAdapter.insert(uploads);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void removeUpload(UploadData _uploadData) {
        database.beginTransaction();
        try {
            // The row goes to the deletion adapter inside its own transaction, with the same
            // rollback on failure as insertUploads.
            deletionAdapter.handle(_uploadData);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearUploads() {
        // The statement is taken before the transaction and given back in finally after the
        // transaction ends, so it returns to the shared statement even when the delete throws.
        SupportSQLiteStatement ___stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            ___stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(___stmt);
        }
    }

    @Override
    public void updateUploads(UploadData... uploadPayload) {
        database.beginTransaction();
        try {
            // All given rows are updated in one transaction, so a failure partway leaves none of
            // them changed.
            updateAdapter.handleMultiple(uploadPayload);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<UploadData> getFeedUploads() {
        // Only rows whose isFeed is exactly 1 are read; getNonFeedUploads reads the 0 rows, so a
        // row holding any other value appears in neither list.
        final String _sql = "SELECT * FROM upload_data WHERE isFeed = 1";
        // The query has no bind arguments, hence the count of 0.
        final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor __cursor = database.query(__statement);
        try {
            // Column indexes are looked up by name once per query; a missing column makes
            // getColumnIndexOrThrow throw before any row is read, and finally still closes the
            // cursor.
            final int __cursorIndexOfId = __cursor.getColumnIndexOrThrow("id");
            final int __cursorIndexOfProcess = __cursor.getColumnIndexOrThrow("process");
            final int __cursorIndexOfCanCancel = __cursor.getColumnIndexOrThrow("canCancel");
            final int __cursorIndexOfFeed = __cursor.getColumnIndexOrThrow("isFeed");
            final int __cursorIndexOfPostCreationStatus = __cursor.getColumnIndexOrThrow("postCreateionStatus");
            final int __cursorIndexOfPostType = __cursor.getColumnIndexOrThrow("postType");
            final int __cursorIndexOfTorbetroName = __cursor.getColumnIndexOrThrow("torbetroName");
            final int __cursorIndexOfFeedPermission = __cursor.getColumnIndexOrThrow("feedPermission");
            final int __cursorIndexOfMessage = __cursor.getColumnIndexOrThrow("message");
            final int __cursorIndexOfDeepLink = __cursor.getColumnIndexOrThrow("deepLink");
            final int __cursorIndexOfDalbeViaRepostPrefixJsonArray = __cursor.getColumnIndexOrThrow("dalbeViaRepostPrefixJsonArray");
            final int __cursorIndexOfMediaPath = __cursor.getColumnIndexOrThrow("mediaPath");
            // Presized to the cursor's row count.
            final List<UploadData> _result = new ArrayList<UploadData>(__cursor.getCount());
            while(__cursor.moveToNext()) {
                final UploadData _item;
                // True only when all seven detail columns are NULL, in which case the item's post
                // detail stays null. Example: a row with just mediaPath set still gets a detail
                // whose other strings are null.
                final boolean _tmpIsNull = __cursor.isNull(__cursorIndexOfPostType) && __cursor.isNull(__cursorIndexOfTorbetroName) && __cursor.isNull(__cursorIndexOfFeedPermission) && __cursor.isNull(__cursorIndexOfMessage) && __cursor.isNull(__cursorIndexOfDeepLink) && __cursor.isNull(__cursorIndexOfDalbeViaRepostPrefixJsonArray) && __cursor.isNull(__cursorIndexOfMediaPath);
                UploadPostDetail _tmpPostDetail = null;
                if (!_tmpIsNull) {
                    _tmpPostDetail = new UploadPostDetail();
                    final Integer _tmp;
                    if (__cursor.isNull(__cursorIndexOfPostType)) {
                        _tmp = null;
                    } else {
                        _tmp = __cursor.getInt(__cursorIndexOfPostType);
                    }
                    // The postType integer is turned into a type through the instance's converter.
                    _tmpPostDetail.setPostType(postTypeConverter.fromDbValue(_tmp.intValue()));
                    _tmpPostDetail.setTorbetroName(__cursor.getString(__cursorIndexOfTorbetroName));
                    _tmpPostDetail.setFeedPermission(__cursor.getString(__cursorIndexOfFeedPermission));
                    _tmpPostDetail.setMessage(__cursor.getString(__cursorIndexOfMessage));
                    _tmpPostDetail.setDeepLink(__cursor.getString(__cursorIndexOfDeepLink));
                    _tmpPostDetail.setDalbeViaRepostPrefixJsonArray(__cursor.getString(__cursorIndexOfDalbeViaRepostPrefixJsonArray));
                    _tmpPostDetail.setMediaPath(__cursor.getString(__cursorIndexOfMediaPath));
                }
                _item = new UploadData();
                // The id column fills uploadId and the process column fills progress.
                _item.uploadId = __cursor.getInt(__cursorIndexOfId);
                _item.progress = __cursor.getInt(__cursorIndexOfProcess);
                final int _tmp_1;
                _tmp_1 = __cursor.getInt(__cursorIndexOfCanCancel);
                // Booleans are stored as integers: any non-zero value, e.g. 2, reads as true and 0
                // reads as false.
                _item.canCancel = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = __cursor.getInt(__cursorIndexOfFeed);
                _item.feed = _tmp_2 != 0;
                final Integer _tmp_3;
                if (__cursor.isNull(__cursorIndexOfPostCreationStatus)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = __cursor.getInt(__cursorIndexOfPostCreationStatus);
                }
                // postCreateionStatus is read as an integer and converted back through the status
                // converter.
                _item.setPostCreationStatus(postCreationStatusConverter.fromDbValue(_tmp_3.intValue()));
                _item.setPostDetail(_tmpPostDetail);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even if mapping a row throws.
            __cursor.close();
            __statement.release();
        }
    }

    @Override
    public List<UploadData> getNonFeedUploads() {
        // Same column mapping as getFeedUploads, limited to rows whose isFeed is 0.
        final String _sql = "SELECT * FROM upload_data WHERE isFeed = 0";
        // A fresh query object is taken for each call and released in finally.
        final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor __cursor = database.query(__statement);
        try {
            final int __cursorIndexOfId = __cursor.getColumnIndexOrThrow("id");
            final int __cursorIndexOfProcess = __cursor.getColumnIndexOrThrow("process");
            final int __cursorIndexOfCanCancel = __cursor.getColumnIndexOrThrow("canCancel");
            final int __cursorIndexOfFeed = __cursor.getColumnIndexOrThrow("isFeed");
            final int __cursorIndexOfPostCreationStatus = __cursor.getColumnIndexOrThrow("postCreateionStatus");
            final int __cursorIndexOfPostType = __cursor.getColumnIndexOrThrow("postType");
            final int __cursorIndexOfTorbetroName = __cursor.getColumnIndexOrThrow("torbetroName");
            final int __cursorIndexOfFeedPermission = __cursor.getColumnIndexOrThrow("feedPermission");
            final int __cursorIndexOfMessage = __cursor.getColumnIndexOrThrow("message");
            final int __cursorIndexOfDeepLink = __cursor.getColumnIndexOrThrow("deepLink");
            final int __cursorIndexOfDalbeViaRepostPrefixJsonArray = __cursor.getColumnIndexOrThrow("dalbeViaRepostPrefixJsonArray");
            final int __cursorIndexOfMediaPath = __cursor.getColumnIndexOrThrow("mediaPath");
            final List<UploadData> _result = new ArrayList<UploadData>(__cursor.getCount());
            while(__cursor.moveToNext()) {
                final UploadData _item;
                // As in the feed query, a detail object is created only if some detail column
                // holds a value.
                final boolean _tmpIsNull = __cursor.isNull(__cursorIndexOfPostType) && __cursor.isNull(__cursorIndexOfTorbetroName) && __cursor.isNull(__cursorIndexOfFeedPermission) && __cursor.isNull(__cursorIndexOfMessage) && __cursor.isNull(__cursorIndexOfDeepLink) && __cursor.isNull(__cursorIndexOfDalbeViaRepostPrefixJsonArray) && __cursor.isNull(__cursorIndexOfMediaPath);
                UploadPostDetail _tmpPostDetail = null;
                if (!_tmpIsNull) {
                    _tmpPostDetail = new UploadPostDetail();
                    final Integer _tmp;
                    if (__cursor.isNull(__cursorIndexOfPostType)) {
                        _tmp = null;
                    } else {
                        _tmp = __cursor.getInt(__cursorIndexOfPostType);
                    }
                    _tmpPostDetail.setPostType(postTypeConverter.fromDbValue(_tmp.intValue()));
                    _tmpPostDetail.setTorbetroName(__cursor.getString(__cursorIndexOfTorbetroName));
                    _tmpPostDetail.setFeedPermission(__cursor.getString(__cursorIndexOfFeedPermission));
                    _tmpPostDetail.setMessage(__cursor.getString(__cursorIndexOfMessage));
                    _tmpPostDetail.setDeepLink(__cursor.getString(__cursorIndexOfDeepLink));
                    _tmpPostDetail.setDalbeViaRepostPrefixJsonArray(__cursor.getString(__cursorIndexOfDalbeViaRepostPrefixJsonArray));
                    _tmpPostDetail.setMediaPath(__cursor.getString(__cursorIndexOfMediaPath));
                }
                _item = new UploadData();
                _item.uploadId = __cursor.getInt(__cursorIndexOfId);
                _item.progress = __cursor.getInt(__cursorIndexOfProcess);
                final int _tmp_1;
                _tmp_1 = __cursor.getInt(__cursorIndexOfCanCancel);
                _item.canCancel = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = __cursor.getInt(__cursorIndexOfFeed);
                // Every row read here has isFeed 0, so feed always comes out false.
                _item.feed = _tmp_2 != 0;
                final Integer _tmp_3;
                if (__cursor.isNull(__cursorIndexOfPostCreationStatus)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = __cursor.getInt(__cursorIndexOfPostCreationStatus);
                }
                _item.setPostCreationStatus(postCreationStatusConverter.fromDbValue(_tmp_3.intValue()));
                _item.setPostDetail(_tmpPostDetail);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing here also covers a throw from a converter while a row is being mapped.
            __cursor.close();
            __statement.release();
        }
    }
}
