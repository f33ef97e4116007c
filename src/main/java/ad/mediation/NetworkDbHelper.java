/*
 * Stores string preferences in a SQLite database named ce-network.db, one row per pair of a
 * numeric id and a key. onCreate builds the single PREFERENCE table on first open. putPreference
 * writes or replaces a value, getPreference reads it back with a fallback, and clearPreferences
 * empties the table. The accessors are synchronized on the helper and swallow exceptions, so a
 * database error shows up only as a lost write or a returned default.
 */
package ad.mediation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NetworkDbHelper extends SQLiteOpenHelper {

    public NetworkDbHelper(Context context) {
        super(context, "ce-network.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            try {
                // The composite key (id, key) lets one key hold a separate value per id; it is
                // also what makes putPreference's replace-on-conflict overwrite a row instead of
                // adding a duplicate.
                db.execSQL("CREATE TABLE PREFERENCE(id TEXT, key TEXT, value TEXT, PRIMARY KEY(id, key));");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
        }
    }

    public synchronized void clearPreferences() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM PREFERENCE ;");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The int id is bound as its decimal string, and putPreference's int is stored in the TEXT
     * column as that same text, so they match; e.g. putPreference(3, "k", "v") then
     * getPreference(3, "k", "d") yields "v", while an unknown pair or any error yields "d".
     */
    public synchronized String getPreference(int produceId, String key,
            String defaultValue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(
                    "SELECT value FROM PREFERENCE WHERE id = ? AND key = ?",
                    new String[] { String.valueOf(produceId), key });
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    public synchronized void putPreference(int id, String key, String value) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("id", id);
            values.put("key", key);
            values.put("value", value);
            // CONFLICT_REPLACE removes the existing row with the same (id, key) before inserting,
            // so a second put for that pair overwrites its value.
            db.insertWithOnConflict("PREFERENCE", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }
}
