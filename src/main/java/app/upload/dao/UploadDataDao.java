/*
 * Declares the queries on upload_data. Inserts replace any row with the same id, and updates abort
 * on a constraint conflict. The two reads split rows on the isFeed column, which the adapters
 * store as 1 for feed uploads and 0 otherwise.
 */
package app.upload.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.fan.upload.UploadData;

import java.util.List;

/**
 * The upload queue's table. UploadDataDao2 is its implementation (the annotation processor does
 * not run again).
 */
@Dao
public interface UploadDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUploads(UploadData... uploads);

    @Delete
    void removeUpload(UploadData upload);

    @Query("DELETE  FROM upload_data")
    void clearUploads();

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateUploads(UploadData... uploads);

    @Query("SELECT * FROM upload_data WHERE isFeed = 1")
    List<UploadData> getFeedUploads();

    @Query("SELECT * FROM upload_data WHERE isFeed = 0")
    List<UploadData> getNonFeedUploads();
}
