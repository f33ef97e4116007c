package com.appodeal.ads.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds mutable maps for request extras.
 */
public class MapUtils {

    /** A new HashMap holding the one entry; callers add more to it. */
    public static <K, V> Map<K, V> createMap(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
