/*
 * Keeps a queue of JSON event strings and a small table of long values by key in one SQLite
 * database. getInstance hands out a single shared instance, and each data method is synchronized
 * on it. A reader takes a batch with getEvents, oldest first, then deletes it with removeUpTo(the
 * batch's last event_id). Because the delete is bounded by id, events inserted after the read have
 * larger ids and stay in the queue.
 */
package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * SQLite store behind EventQueue: the queued events (JSON text under an increasing id) and a few
 * long values by key (for example "last_event_id").
 */
public class EventStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "event_queue";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_EVENTS = "events";
    public static final String TABLE_LONGS = "long_store";

    public static EventStore instance;

    public static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            // The application context is used when there is one, so the shared instance is not
            // tied to the caller's context.
            instance = new EventStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public EventStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing and never reuses them after deletes, which the id
        // bounds in getEvents and removeUpTo depend on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LONGS + " (key TEXT PRIMARY KEY NOT NULL, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables, so queued events and stored longs are lost before the
        // tables are recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LONGS);
        onCreate(db);
    }

    /** Returns the new event's id, or -1 when it could not be stored. */
    public synchronized long insertEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        try {
            // insert returns -1 on its own failure, and the catch maps a thrown exception to that
            // same value.
            return getWritableDatabase().insert(TABLE_EVENTS, null, values);
        } catch (Exception e) {
            Logger.FOREST.logError(e, "insertEvent failed", new Object[0]);
            return -1;
        }
    }

    public synchronized long getCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_EVENTS, null);
        try {
            // COUNT(*) yields one row, so the 0 only covers a cursor that cannot move to it.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The oldest events first, each with its id under "event_id". Only events up to upToId are
     * read (-1: no bound), at most limit of them (negative: no limit).
     */
    public synchronized List<JSONObject> getEvents(long upToId, long limit) {
        List<JSONObject> events = new ArrayList<>();
        // With upToId 5, limit 2 and stored ids 3, 4 and 9, the query returns ids 3 and 4.
        String selection = upToId >= 0 ? "id <= ?" : null;
        String[] selectionArgs = upToId >= 0 ? new String[]{String.valueOf(upToId)} : null;
        Cursor cursor = getReadableDatabase().query(TABLE_EVENTS, new String[]{"id", "event"}, selection, selectionArgs,
                null, null, "id ASC", limit >= 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                try {
                    JSONObject event = new JSONObject(cursor.getString(1));
                    event.put("event_id", cursor.getLong(0));
                    events.add(event);
                } catch (JSONException e) {
                    Logger.FOREST.warn("getEvents - bad event " + cursor.getLong(0), new Object[0]);
                }
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Drops every event up to and including id. */
    public synchronized void removeUpTo(long id) {
        getWritableDatabase().delete(TABLE_EVENTS, "id <= ?", new String[]{String.valueOf(id)});
    }

    public synchronized void putLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE turns the insert into an upsert on key.
        getWritableDatabase().insertWithOnConflict(TABLE_LONGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Null when nothing is stored under key. */
    public synchronized Long getLong(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE_LONGS, new String[]{"value"}, "key = ?", new String[]{key},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
