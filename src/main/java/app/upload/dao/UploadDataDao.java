package app.upload.dao;

import androidx.room.Dao;

/**
 * Has no methods; the adapters in this package take UploadDataDao2.
 */
@Dao
public interface UploadDataDao {
}
