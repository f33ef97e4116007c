/*
 * Binds an UploadData onto Room's UPDATE OR ABORT statement for upload_data. Placeholders 1 to 12
 * set every column in the same order and encoding as the insert adapter. Placeholder 13 is the
 * WHERE id, bound again from uploadId, so the row is found and rewritten under the same key. A row
 * that does not exist is not created; the statement changes nothing.
 */
package app.upload.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fan.upload.UploadData;

public class UploadDataUpdateAdapter extends EntityDeletionOrUpdateAdapter<UploadData> {
    /**
     * Source of the status and post type converters.
     */
    public final UploadDataDao2 converterHolder;

    public UploadDataUpdateAdapter(UploadDataDao2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.converterHolder = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT means a constraint conflict cancels this statement's changes and reports an
        // error rather than replacing or skipping the row.
        return "UPDATE OR ABORT `upload_data` SET `id` = ?,`process` = ?,`canCancel` = ?,`isFeed` = ?,`postCreateionStatus` = ?,`postType` = ?,`torbetroName` = ?,`feedPermission` = ?,`message` = ?,`deepLink` = ?,`dalbeViaRepostPrefixJsonArray` = ?,`mediaPath` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UploadData uploadData) {
        supportSQLiteStatement.bindLong(1, uploadData.uploadId);
        supportSQLiteStatement.bindLong(2, uploadData.progress);
        // Booleans bind as 1 or 0 to match the INTEGER columns.
        supportSQLiteStatement.bindLong(3, uploadData.canCancel ? 1 : 0);
        supportSQLiteStatement.bindLong(4, uploadData.isFeed() ? 1 : 0);
        // The status is stored by code, so FAIL binds 2; a null status throws inside toDbValue.
        Integer statusValue = UploadDataDao2.getPostCreationStatusConverter(this.converterHolder).toDbValue(uploadData.postCreationStatus);
        if (statusValue == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, statusValue.intValue());
        }
        UploadData.UploadPostDetail postDetail = uploadData.postDetail;
        // Unlike the insert adapter, these branches have no early return, because placeholder 13
        // must still be bound after them.
        if (postDetail != null) {
            Integer postTypeValue = UploadDataDao2.getPostTypeConverter(this.converterHolder).toDbValue(postDetail.postType);
            if (postTypeValue == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindLong(6, postTypeValue.intValue());
            }
            if (postDetail.torbetroName == null) {
                supportSQLiteStatement.bindNull(7);
            } else {
                supportSQLiteStatement.bindString(7, postDetail.torbetroName);
            }
            if (postDetail.feedPermission == null) {
                supportSQLiteStatement.bindNull(8);
            } else {
                supportSQLiteStatement.bindString(8, postDetail.feedPermission);
            }
            if (postDetail.message == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, postDetail.message);
            }
            if (postDetail.deepLink == null) {
                supportSQLiteStatement.bindNull(10);
            } else {
                supportSQLiteStatement.bindString(10, postDetail.deepLink);
            }
            if (postDetail.dalbeViaRepostPrefixJsonArray == null) {
                supportSQLiteStatement.bindNull(11);
            } else {
                supportSQLiteStatement.bindString(11, postDetail.dalbeViaRepostPrefixJsonArray);
            }
            if (postDetail.mediaPath == null) {
                supportSQLiteStatement.bindNull(12);
            } else {
                supportSQLiteStatement.bindString(12, postDetail.mediaPath);
            }
        } else {
            // With no detail object, every embedded column is bound NULL.
            supportSQLiteStatement.bindNull(6);
            supportSQLiteStatement.bindNull(7);
            supportSQLiteStatement.bindNull(8);
            supportSQLiteStatement.bindNull(9);
            supportSQLiteStatement.bindNull(10);
            supportSQLiteStatement.bindNull(11);
            supportSQLiteStatement.bindNull(12);
        }
        // Binds the key for WHERE. For uploadId 12 only the row with id 12 is updated, and since
        // id is also set to 12, the key does not change.
        supportSQLiteStatement.bindLong(13, uploadData.uploadId);
    }
}
