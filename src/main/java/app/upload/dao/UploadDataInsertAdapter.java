/*
 * Binds an UploadData onto Room's INSERT OR REPLACE statement for upload_data, so inserting an
 * existing id overwrites that row. The twelve placeholders follow the column list in createQuery
 * one by one. The two enum columns are encoded through converters held by the DAO, booleans become
 * 1 or 0, and a missing post detail leaves columns 6 to 12 NULL.
 */
package app.upload.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fan.upload.UploadData;

public class UploadDataInsertAdapter extends EntityInsertionAdapter<UploadData> {
    /**
     * The DAO supplies the status and post type converter instances.
     */
    public final UploadDataDao2 converterHolder;

    public UploadDataInsertAdapter(UploadDataDao2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.converterHolder = dao;
    }

    @Override
    public String createQuery() {
        // Placeholder order must match the bind calls below: changing or reordering a column here
        // means changing its bind index as well.
        return "INSERT OR REPLACE INTO `upload_data`(`id`,`process`,`canCancel`,`isFeed`,`postCreateionStatus`,`postType`,`torbetroName`,`feedPermission`,`message`,`deepLink`,`dalbeViaRepostPrefixJsonArray`,`mediaPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UploadData uploadData) {
        // Column id takes uploadId and process takes progress, so upload 12 at 40 percent binds 12
        // and 40.
        supportSQLiteStatement.bindLong(1, uploadData.uploadId);
        supportSQLiteStatement.bindLong(2, uploadData.progress);
        // SQLite has no boolean type, so true binds 1 and false 0; getFeedUploads relies on that
        // for isFeed = 1.
        supportSQLiteStatement.bindLong(3, uploadData.canCancel ? 1 : 0);
        supportSQLiteStatement.bindLong(4, uploadData.isFeed() ? 1 : 0);
        // The status is stored as its code, so SUCCESS binds 1.
        Integer statusValue = UploadDataDao2.getPostCreationStatusConverter(this.converterHolder).toDbValue(uploadData.postCreationStatus);
        if (statusValue == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, statusValue.intValue());
        }
        UploadData.UploadPostDetail postDetail = uploadData.postDetail;
        // The detail fields are the embedded columns; each null string is bound as SQL NULL
        // instead of calling bindString.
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
                return;
            } else {
                supportSQLiteStatement.bindString(12, postDetail.mediaPath);
                return;
            }
        } else {
            supportSQLiteStatement.bindNull(6);
            supportSQLiteStatement.bindNull(7);
            supportSQLiteStatement.bindNull(8);
            supportSQLiteStatement.bindNull(9);
            supportSQLiteStatement.bindNull(10);
            supportSQLiteStatement.bindNull(11);
            supportSQLiteStatement.bindNull(12);
        }
    }
}
