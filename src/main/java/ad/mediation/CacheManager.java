package ad.mediation;

import org.json.JSONObject;

import java.util.Iterator;

import scripting.engine.ScriptEngine;

/**
 * Restores the values the provider scripts share (ScriptEngine.Globals) from the file that
 * ScriptLoadTask saves them to (provider 0's ".script" path of the store).
 */
public class CacheManager {
    public final AdStore store;

    public CacheManager(AdStore store) {
        this.store = store;
    }

    public void loadAll() {
        JSONObject saved;
        try {
            String text = store.readFile(store.getFilePath(0, ".script"));
            if (text == null) {
                return;
            }
            saved = new JSONObject(text);
        } catch (Exception e) {
            return;
        }
        Iterator<String> keys = saved.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            ScriptEngine.Globals.put(key, saved.opt(key));
        }
    }
}
