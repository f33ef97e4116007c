/*
 * Lazily created singleton that does its work in init. It opens the album table, fills it on the
 * first run with one row per matching raw resource, and builds an AlbumInfo listing the song
 * names. A raw resource matches when its field name equals the text of a BillingStatus constant.
 * That constant supplies the row's song name, song id and lyric id.
 */
package album.db;

import android.content.Context;
import android.database.Cursor;

import app.account.login.BillingStatus;
import app.log.Logger;
import app.official.download.OfficialAppImages;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public class AlbumManager {
	public AlbumStore albumStore;
	public AlbumInfo albumInfo;
	public Context context;

	public static AlbumManager instance;

	public static AlbumManager getInstance() {
		if (null == instance) {
			instance = new AlbumManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// The album table is opened (and seeded once) here, the manager's only start.
		initAlbumDb();
	}

	public void initAlbumDb() {
		Field[]	fields;

		// 多媒体数据表
		albumStore = new AlbumStore(context);
		albumStore.open();

		// The table counts as empty, and is filled below, only when a query over all rows has no
		// first row.
		boolean initDB = true;
		// 读取数据库行数
		Cursor cursor = albumStore.database.query("album_table", null, null, null, null, null, null);
		// 数据库为空初始化 数据库
		if (cursor.moveToFirst()) {
			initDB = false;
		}
		cursor.close();
		// The handle is closed after the emptiness check and opened again before any inserts. It
		// is closed once more at the end, so init leaves the database closed.
		albumStore.database.close();

		Logger.FOREST.debug("initAlbumDB - initDB: " + initDB);

		albumStore.open();
		// 包名
		String name = SysApplication.instance.getOfficialPackageName();
		String path = OfficialAppImages.instance.getArtistName(context);
		List<String> songs = new ArrayList<>();
		try {
			// The public fields of the nested raw-resource class list the bundled resources. A
			// ClassNotFoundException here is caught below, and no rows or song names are recorded.
			fields = Class.forName("mobi.quarador.music.sampleartist.R$raw").getFields();
			// 读取资源名称
			for (Field field : fields) {
				// Each field is compared with every BillingStatus text. A field that matches two
				// constants adds two rows and two song names.
				for (BillingStatus billingStatus: BillingStatus.values()) {
					//判断字符串相等
					if (billingStatus.text.equals(field.getName())) {
						// Rows are inserted only on the filling run, but song names are collected
						// on every run. AlbumInfo therefore lists the same songs whether or not
						// the table was empty.
						if (initDB) {
							// Arguments follow insertAlbum's order: the artist path as album name,
							// description as song name, an empty song path, then value as song id
							// and level as lyric id.
							albumStore.insertAlbum(path, billingStatus.description, "",
									billingStatus.value, billingStatus.level,false);
						}
						//歌曲名字
						songs.add(billingStatus.description);
					}
				}
			}
			// albumInfo stays unset if the reflective lookup throws; the exception is
			// logged.
			albumInfo = new AlbumInfo(name, path, songs);
		} catch (Exception e) {
			Logger.FOREST.debug("initAlbumDB - failed: " + e);
		}

		albumStore.database.close();
	}
}
