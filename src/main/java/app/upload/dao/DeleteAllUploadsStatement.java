/*
 * Shared Room statement that deletes every row of upload_data; only the database argument is used.
 */
package app.upload.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAllUploadsStatement extends SharedSQLiteStatement {
    public DeleteAllUploadsStatement(UploadDataDao2 upload, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE  FROM upload_data";
    }
}
