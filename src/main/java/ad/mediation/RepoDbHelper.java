/*
 * Stores mediation data in a SQLite database named ce-repo.db at schema version 2: preferences,
 * network update times, per-unit request and response counts, campaign records, raw response
 * payloads and per-label frequency-cap windows. onCreate builds every table on a fresh install,
 * while onUpgrade steps through versions and calls migrateToV2 for databases created at version 1.
 * The nested row classes read cursor columns by index, so they depend on the column order declared
 * in onCreate. Public accessors are synchronized on the helper instance and log or swallow
 * exceptions, returning empty lists, -1 or nothing instead of throwing.
 */
package ad.mediation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import ad.queue.AdData;
import ad.queue.ProgressSample;
import app.advertising.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class RepoDbHelper extends SQLiteOpenHelper {

    /**
     * Mirror of one CAMPAIGN row plus two in-memory fields; the first eight fields follow the
     * table's column order.
     */
    public static class CampaignRow {

        public String campaignId;
        public int status;
        public int reused;
        public long totalFileSize;
        public long lastView;
        public int totalImpression;
        public int totalClick;
        public int allowedImpression;
        /**
         * Defaults to true and is never read from or written to the database, so every row built
         * by fromCursor is active.
         */
        public boolean active = true;
        /** Cache info of the campaign's creative while its download is pending; not stored. */
        public String cacheInfo = null;

        /**
         * Reads by index, so the cursor's columns must be in CAMPAIGN table order. Returns null if
         * any column cannot be read. active and cacheInfo are not stored.
         */
        public static CampaignRow fromCursor(Cursor cursor) {
            try {
                CampaignRow row = new CampaignRow();
                row.campaignId = cursor.getString(0);
                row.status = cursor.getInt(1);
                row.reused = cursor.getInt(2);
                row.totalFileSize = cursor.getLong(3);
                row.lastView = cursor.getLong(4);
                row.totalImpression = cursor.getInt(5);
                row.totalClick = cursor.getInt(6);
                row.allowedImpression = cursor.getInt(7);
                return row;
            } catch (Exception ex) {
                DebugLog.logException(ex);
                return null;
            }
        }
    }

    /**
     * Mirror of one AD_LABELS_FREQCAP row; fromCursor reads columns 0 to 4 as label_name,
     * sliding_window, first_view, impressions, freq_cap, so it needs a cursor over all columns in
     * table order. A read failure is logged and yields null, which the callers skip.
     */
    public static class LabelFreqCapRow {
        public String labelName;
        public int slidingWindow;
        public long firstView;
        public int impressions;
        public int freqCap;

        public static LabelFreqCapRow fromCursor(Cursor cursor) {
            try {
                LabelFreqCapRow row = new LabelFreqCapRow();
                row.labelName = cursor.getString(0);
                row.slidingWindow = cursor.getInt(1);
                row.firstView = cursor.getLong(2);
                row.impressions = cursor.getInt(3);
                row.freqCap = cursor.getInt(4);
                return row;
            } catch (Exception ex) {
                DebugLog.logException(ex);
                return null;
            }
        }
    }

    /**
     * Mirror of one ADUNIT_STAT row, read by index as id, date, request, response; like the other
     * row classes it returns null rather than throwing when a column cannot be read.
     */
    public static class AdUnitStatRow {
        public int id;
        public long date;
        public int request;
        public int response;

        public static AdUnitStatRow fromCursor(Cursor cursor) {
            try {
                AdUnitStatRow row = new AdUnitStatRow();
                row.id = cursor.getInt(0);
                row.date = cursor.getLong(1);
                row.request = cursor.getInt(2);
                row.response = cursor.getInt(3);
                return row;
            } catch (Exception ex) {
                DebugLog.logException(ex);
                return null;
            }
        }
    }

    public RepoDbHelper(Context context) {
        super(context, "ce-repo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            try {
                // IF NOT EXISTS leaves an existing table and its data untouched. All tables are
                // created in one transaction, so if any statement throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back the whole schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS PREFERENCE (key TEXT PRIMARY KEY, value TEXT);");
                db.execSQL("CREATE TABLE IF NOT EXISTS ADNETWORK (id INTEGER PRIMARY KEY, updated_time INTEGER);");
                db.execSQL("CREATE TABLE IF NOT EXISTS ADUNIT_STAT (id INTEGER, date INTEGER, request INTEGER, response INTEGER, PRIMARY KEY (id, date));");
                // This column order is the index order CampaignRow.fromCursor reads, so a new
                // column has to go at the end, or the indexes there must be shifted to match.
                db.execSQL("CREATE TABLE IF NOT EXISTS CAMPAIGN (campaign_id TEXT, status INTEGER, reused INTEGER, total_file_size INTEGER, last_view INTEGER, total_impression INTEGER, total_click INTEGER, allowed_impression INTEGER, PRIMARY KEY (campaign_id));");
                // AUTOINCREMENT keeps resp_id growing and never reuses the id of a deleted row, so
                // ids returned by insertResponse stay unique across deletes.
                db.execSQL("CREATE TABLE IF NOT EXISTS RESPONSE (resp_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
                db.execSQL("CREATE TABLE IF NOT EXISTS AD_FREQCAP (campaign_id TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , PRIMARY KEY (campaign_id, sliding_window));");
                // Keyed by (label_name, sliding_window), so one label can track several windows at
                // once, each with its own first view, count and cap.
                db.execSQL("CREATE TABLE IF NOT EXISTS AD_LABELS_FREQCAP (label_name TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , freq_cap INTEGER, PRIMARY KEY (label_name, sliding_window));");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                DebugLog.logException(ex);
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Applies each step between the two versions in order; e.g. an upgrade from 1 to 2 runs
        // the loop once with version 2 and calls migrateToV2. A new schema version needs its own
        // case here so that older databases pass through every intermediate step.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 2:
                    migrateToV2(db);
                    break;
            }
        }
    }

    /**
     * Works on the connection passed to onUpgrade, since calling getWritableDatabase from inside
     * onUpgrade is not allowed. It empties AD_FREQCAP and adds AD_LABELS_FREQCAP with the
     * definition onCreate uses, so an upgraded database ends with the same tables as a fresh one.
     * Both statements commit or roll back together.
     */
    public final synchronized void migrateToV2(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("DELETE FROM AD_FREQCAP ;");
            db.execSQL("CREATE TABLE IF NOT EXISTS AD_LABELS_FREQCAP (label_name TEXT , sliding_window INTEGER , first_view INTEGER , impressions INTEGER , freq_cap INTEGER, PRIMARY KEY (label_name, sliding_window));");
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties six tables in one transaction, so on a failure none of them is cleared; AD_FREQCAP
     * is not among them, and the schema is kept. Exceptions are swallowed without logging.
     */
    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM PREFERENCE ;");
                db.execSQL("DELETE FROM ADNETWORK ;");
                db.execSQL("DELETE FROM ADUNIT_STAT ;");
                db.execSQL("DELETE FROM CAMPAIGN ;");
                db.execSQL("DELETE FROM RESPONSE ;");
                db.execSQL("DELETE FROM AD_LABELS_FREQCAP ;");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * (id, date) is the key, so a second call for the same unit and date replaces the stored
     * counts instead of adding to them.
     */
    public synchronized void insertAdUnitStat(int id, long date, int request,
            int response) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("id", id);
            values.put("date", date);
            values.put("request", request);
            values.put("response", response);
            db.insertWithOnConflict("ADUNIT_STAT", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }

    /**
     * The comparison is strict, so rows whose date equals the argument stay; e.g. with date 100, a
     * row at 99 is removed and a row at 100 is kept.
     */
    public synchronized void deleteAdUnitStatsBefore(long date) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM ADUNIT_STAT WHERE date < ? ",
                    new String[] { String.valueOf(date) });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * Passing null columns reads every column in table order, which AdUnitStatRow.fromCursor
     * expects. Unreadable rows are skipped, and on a query error the rows gathered so far come
     * back without logging; the list is never null.
     */
    public synchronized List<AdUnitStatRow> getAdUnitStats() {
        Cursor cursor = null;
        List<AdUnitStatRow> list = new LinkedList<AdUnitStatRow>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(false, "ADUNIT_STAT", null, null, null, null,
                    null, null, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                AdUnitStatRow row = null;
                do {
                    row = AdUnitStatRow.fromCursor(cursor);
                    if (row != null) {
                        list.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Replaces any row with the same campaign_id, like saveCampaign, but takes the fields as
     * separate arguments.
     */
    public synchronized void insertCampaign(String campaignId, int status,
            int reused, long totalFileSize, long lastView,
            int totalImpression, int totalClick, int allowedImpression) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("campaign_id", campaignId);
            values.put("status", status);
            values.put("reused", reused);
            values.put("total_file_size", totalFileSize);
            values.put("last_view", lastView);
            values.put("total_impression", totalImpression);
            values.put("total_click", totalClick);
            values.put("allowed_impression", allowedImpression);
            db.insertWithOnConflict("CAMPAIGN", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }

    /** Stores the campaign's prefetch row, replacing the one of the same campaign id. */
    public synchronized void saveCampaign(CampaignRow row) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("INSERT OR REPLACE INTO CAMPAIGN (campaign_id, status, reused, total_file_size, last_view, total_impression, total_click, allowed_impression) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { row.campaignId, row.status, row.reused, row.totalFileSize, row.lastView, row.totalImpression, row.totalClick, row.allowedImpression });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public synchronized void deleteCampaign(String campaignId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM CAMPAIGN WHERE campaign_id = ?",
                    new String[] { campaignId });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public synchronized void deleteMarkedCampaigns() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Status is stored as the ordinal of AdData.CampaignStatus, so this matches rows saved
            // with MARK_DELETED; reordering that enum changes which stored rows match.
            db.execSQL("DELETE FROM CAMPAIGN WHERE  status = ? ", new String[]{ String.valueOf(AdData.CampaignStatus.MARK_DELETED.ordinal()) });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public synchronized List<CampaignRow> getCampaigns() {
        Cursor cursor = null;
        List<CampaignRow> list = new LinkedList<CampaignRow>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            // SELECT * returns columns in declared order, matching CampaignRow.fromCursor's
            // indexes. Unreadable rows are skipped, and errors are logged while the rows gathered
            // so far are returned.
            cursor = db.rawQuery("SELECT * FROM CAMPAIGN", null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                CampaignRow row = null;
                do {
                    row = CampaignRow.fromCursor(cursor);
                    if (row != null) {
                        list.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The array is keyed by resp_id from column 0, with the payload from column 1; an empty table
     * or a query error gives an empty or partial array, never null.
     */
    public synchronized SparseArray<String> getResponses() {
        Cursor cursor = null;
        SparseArray<String> list = new SparseArray<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM RESPONSE", null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public synchronized int insertResponse(String data) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("data", data);
            // insert returns the new row id, which for this table is resp_id, or -1 when the
            // insert fails; the caught-exception path also returns -1.
            return (int) db.insert("RESPONSE", null, values);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return -1;
    }

    public synchronized int updateResponse(int id, String data) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("data", data);
            // Returns the number of rows changed: 0 when no row has that resp_id, and -1 only when
            // an exception was caught.
            return db.update("RESPONSE", values, "resp_id=" + id, null);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return -1;
    }

    public synchronized void deleteResponse(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM RESPONSE WHERE resp_id = ?",
                    new String[] { String.valueOf(id) });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public synchronized void clearResponses() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM RESPONSE ;");
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * The inner finally closes the cursor even if reading rows throws. Failures here are swallowed
     * without logging, and the caller still gets every row read before the failure, or an empty
     * list.
     */
    public synchronized List<LabelFreqCapRow> getLabelFreqCaps() {
        Cursor cursor = null;
        List<LabelFreqCapRow> list = new LinkedList<LabelFreqCapRow>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(false, "AD_LABELS_FREQCAP", null, null, null, null,
                    null, null, null);
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    LabelFreqCapRow row = null;
                    do {
                        row = LabelFreqCapRow.fromCursor(cursor);
                        if (row != null) {
                            list.add(row);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex1) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex2) {
        }
        return list;
    }

    /**
     * slidingWindow is boxed so both values can be bound through one Object array; a row is
     * removed only when both the label and the window match.
     */
    public synchronized void deleteLabelFreqCap(String labelName, Integer slidingWindow) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(
                    "DELETE FROM AD_LABELS_FREQCAP where label_name=? and sliding_window=? ",
                    new Object[] { labelName, slidingWindow });
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * bids is written to the impressions column. Replacing on (label_name, sliding_window) resets
     * that window's first view, count and cap in one step.
     */
    public synchronized void insertLabelFreqCap(String labelName, int slidingWindow, long firstView, int bids, int freqCap) {
        ContentValues values = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            values = new ContentValues();
            values.put("label_name", labelName);
            values.put("sliding_window", slidingWindow);
            values.put("first_view", firstView);
            values.put("impressions", bids);
            values.put("freq_cap", freqCap);
            db.insertWithOnConflict("AD_LABELS_FREQCAP", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }

    /**
     * Each sample updates the window whose sliding_window equals its sequence, setting first_view
     * from timestamp and impressions from count. Only existing rows change; a sample with no
     * matching row has no effect. Each statement has its own try and there is no enclosing
     * transaction, so a failing sample is logged and the others still apply.
     */
    public synchronized void updateLabelFreqCaps(String labelName, List<ProgressSample> samples) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (ProgressSample sample: samples){
                try{
                    // String.format inserts only the table name into the statement text; the four
                    // values are bound as arguments.
                    db.execSQL(String.format(
                            "update %s set first_view=?, impressions=? where label_name=? and sliding_window=?",
                            new Object[]{"AD_LABELS_FREQCAP"}),
                            new Object[]{sample.timestamp, sample.count, labelName, sample.sequence});
                }catch (Exception ex){
                    DebugLog.logException(ex);
                }
            }
        } catch (Exception ex2) {
            DebugLog.logException(ex2);
        }
    }

    /**
     * abs makes this remove windows whose first view lies more than sliding_window * 1000 from
     * threshold in either direction; e.g. with threshold 100000 and first_view 20000, the gap is
     * 80000, so a window of 60 (limit 60000) is deleted, while a window of 90 (limit 90000) is
     * kept.
     */
    public synchronized void deleteExpiredLabelFreqCaps(long threshold){
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM AD_LABELS_FREQCAP WHERE abs(" + threshold + "-first_view) > (sliding_window * 1000)");
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

}
