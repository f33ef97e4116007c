/*
 * Wraps an AlbumDbHelper for a fixed database name at schema version 2. The open SQLiteDatabase
 * sits in a public field that callers use directly, and open must run before insertAlbum.
 */
package album.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.log.Logger;

public class AlbumStore {

    public final Context context;
    public final AlbumDbHelper helper;
    public SQLiteDatabase database;

    public AlbumStore(Context context) {
        this.context = context;

        helper = new AlbumDbHelper(context, "album_database", null, 2);
    }

    /**
     * Falls back to a read-only handle when a writable one cannot be opened. If that fallback also
     * fails, its SQLiteException reaches the caller.
     */
    public void open() throws SQLiteException {
        try {
            database = helper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Logger.FOREST.info(ex.getMessage());
            database = helper.getReadableDatabase();
        }
    }

    /**
     * Returns the new row id, or -1 on failure. Failure means insert reports an error or an
     * SQLiteException is caught and logged; database must already be open.
     */
    public long insertAlbum(String albumName, String albumSongName, String albumSongPath, int albumSongId, int albumLyricId, boolean isFromMyMusic) {
        long val = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("album_name", albumName);
            values.put("album_song_name", albumSongName);
            values.put("album_song_path", albumSongPath);
            values.put("album_is_from_my_music", Boolean.valueOf(isFromMyMusic));
            values.put("album_song_id", Integer.valueOf(albumSongId));
            values.put("album_lyric_id", Integer.valueOf(albumLyricId));
            val = database.insert("album_table", null, values);
        } catch (SQLiteException e) {
            Logger.FOREST.info(e.getMessage());
        }
        return val;
    }
}
