/*
 * Keeps one process-wide Room database of UploadData rows, built on first use by getInstance and
 * read through uploadDataDao.
 */
package mobi.quarador.music.standard.architecture.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.fan.upload.UploadData;
import app.upload.dao.UploadDataDao;

@Database(entities = {UploadData.class}, version = 1)
public abstract class UploadDataDB extends RoomDatabase {
    public static final UploadDataDB nullInstance = null;
    public static UploadDataDB instance;
    public static final Object lock = new Object();


    public abstract UploadDataDao uploadDataDao();

    // Each call takes lock, so racing first calls build only one database. The builder gets the
    // application context, so the shared instance never holds the caller's context, and the file
    // is named "uplaodData".
    public static final UploadDataDB getInstance(Context context) {
        UploadDataDB result;
        synchronized(lock) {
            if (UploadDataDB.instance == null) {
                instance = (UploadDataDB) Room.databaseBuilder(context.getApplicationContext(), UploadDataDB.class, "uplaodData").build();
            }

            result = UploadDataDB.instance;
            return result;
        }
    }


}
