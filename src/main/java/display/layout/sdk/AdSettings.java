/*
 * Keeps two in-memory maps, strings under numeric keys stored as decimal text and longs under
 * names, and mirrors them to one JSON file holding "values" and "longs" objects. The constructor
 * loads the file once, and every put rewrites the whole file. With no storage directory nothing is
 * read or written and the maps live only in memory. The synchronized methods lock this object, the
 * same lock SdkContext.getConfigMap takes when it copies values.
 */
package display.layout.sdk;

import app.advertising.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's persisted settings: string values under numeric keys and long values under names,
 * kept in the file "settings.json" of the storage directory and written on every change.
 */
public class AdSettings {
    public static final String FILE_NAME = "settings.json";

    public final File file;
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, Long> longValues = new HashMap<>();
    /** Whether a new intent to the ad activity recreates its standard handler (off unless set). */
    public boolean recreateOnNewIntent = false;

    public AdSettings(File storage) {
        this.file = storage != null ? new File(storage, FILE_NAME) : null;
        load();
    }

    public synchronized String getString(int key, String defaultValue) {
        // Key 5 is looked up as "5", the same text putString stores and the file keeps.
        String value = values.get(String.valueOf(key));
        return value != null ? value : defaultValue;
    }

    public synchronized void putString(int key, String value) {
        values.put(String.valueOf(key), value);
        // Each put writes the whole file, so n puts mean n full writes.
        save();
    }

    public synchronized long getLong(String key, long defaultValue) {
        Long value = longValues.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putLong(String key, long value) {
        longValues.put(key, value);
        save();
    }

    public synchronized void load() {
        // A missing file leaves both maps empty, as on a first start.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject strings = json.optJSONObject("values");
            JSONObject longs = json.optJSONObject("longs");
            for (Iterator<String> it = strings != null ? strings.keys() : null; it != null && it.hasNext(); ) {
                String key = it.next();
                // Entries go into the existing maps; an error partway is logged and the entries
                // read before it stay.
                values.put(key, strings.getString(key));
            }
            for (Iterator<String> it = longs != null ? longs.keys() : null; it != null && it.hasNext(); ) {
                String key = it.next();
                longValues.put(key, longs.getLong(key));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("values", new JSONObject(values));
            json.put("longs", new JSONObject(longValues));
            // Creates the storage directory when it is absent, before the write.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // A failed write is only logged, so the maps can hold changes the file lacks.
            DebugLog.logException(e);
        }
    }
}
