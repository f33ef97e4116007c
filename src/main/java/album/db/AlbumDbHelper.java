/*
 * Creates and upgrades the one SQLite table that stores album song rows. The caller supplies the
 * database name and version, and the framework compares that version with the stored one to choose
 * between onCreate and onUpgrade.
 */
package album.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;

public class AlbumDbHelper extends SQLiteOpenHelper {

	public AlbumDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.FOREST.debug("onCreate");

		// A failing create statement is only logged at info level. onCreate then returns normally
		// and the table may not exist.
		try {
			db.execSQL("create table album_table (album_id integer primary key autoincrement, album_name int not null default 0, album_song_id int not null default 0, album_song_name text not null, album_lyric_id text not null, album_is_from_my_music boolean not null default 0, album_song_path text not null);");
		} catch (SQLiteException e) {
			Logger.FOREST.info(e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.FOREST.debug("onUpgrade from version " + oldVersion + " to " + newVersion);
		// Drops the table and recreates it; existing rows are lost
		db.execSQL("drop table if exists album_table");
		// The upgrade reuses onCreate after the drop, so the new table always has the same schema
		// as a fresh install.
		onCreate(db);
	}
}
