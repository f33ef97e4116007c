/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIntegralSDK {
    private final List<Map<String, Object>> preloads = new ArrayList<>();
    private volatile String appId;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.appId = configuration.get("appId");
    }

    public boolean isInitialized() {
        return appId != null;
    }

    public synchronized void preload(Map<String, Object> properties) {
        preloads.add(new HashMap<>(properties));
    }

    public synchronized List<Map<String, Object>> getPreloads() {
        return new ArrayList<>(preloads);
    }
}
