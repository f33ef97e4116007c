/*
 * Builds Room's delete for one UploadData. The statement removes the upload_data row whose id
 * equals the entity's uploadId, bound as the only placeholder, so no other field affects the
 * delete.
 */
package app.upload.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fan.upload.UploadData;

public class UploadDataDeleteAdapter extends EntityDeletionOrUpdateAdapter<UploadData> {
    public UploadDataDeleteAdapter(UploadDataDao2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `upload_data` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, UploadData uploadData) {
        supportSQLiteStatement.bindLong(1, uploadData.uploadId);
    }
}
