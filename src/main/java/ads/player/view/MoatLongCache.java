/*
 * Caches long values by key in a local map in front of an SdkContext, and every write also goes to
 * the store's longValues map and its preferences. Both accessors are synchronized on the instance.
 */
package ads.player.view;

import android.content.Context;

import display.layout.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class MoatLongCache {
    public Context context = null;
    public Map<String,Long> cache = new HashMap<String,Long>();
    public SdkContext store = null;

    public MoatLongCache(Context context, SdkContext store) {
        this.context = context;
        this.store = store;
    }
    public final synchronized long getLong( String key) {
        if (!cache.containsKey(key)) {
            long value = 0L;
            if (store != null && store.longValues.containsKey(key)) {
                value = store.longValues.get(key);
            }
            // A miss is cached even when it defaulted to 0, so later store changes made outside
            // putLong are not seen here.
            cache.put(key, value);
            return value;
        } else {
            return cache.get(key);
        }
    }
    public final synchronized void putLong( String key,  long value) {
        cache.put(key, value);
        store.preferences.putLong(key, value);
        store.longValues.put(key, value);
    }
    public final String joinKey(String key, String adGroup) {
        return (adGroup == null) ? key : key + "-" + adGroup;
    }
}
