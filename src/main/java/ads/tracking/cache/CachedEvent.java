package ads.tracking.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * CachedEvent class
 */
public class CachedEvent {

    public String json = null;
    // Parsed root
    public JSONObject root = null;
    // MacroMapping object in root
    public JSONObject macroMapping = null;

    /**
     * Returns null for a null line; malformed JSON throws JSONException.
     */
    static public CachedEvent parse(String line) throws JSONException {

        CachedEvent cacheConfig = null;

        if (null != line) {

            cacheConfig = new CachedEvent();

            cacheConfig.json = line;

            // Parse root
            cacheConfig.root = new JSONObject(cacheConfig.json);

            // Macro mapping
            cacheConfig.macroMapping = cacheConfig.root.optJSONObject("ce_macro_mapping");
        }

        return cacheConfig;
    }

    /**
     * Check if cache has the key
     * @param key
     * 
     * @return the check result
     */
    public boolean hasKey(String key) {

        // False before parsing and after the root has been cleared.
        return (null != root) && (root.has(key));
    }

    @Override
    public String toString() {

        // Empty string rather than null when nothing was parsed.
        return (json == null) ? "" : json;
    }

}
