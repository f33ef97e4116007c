/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppLovinSdk {
    /** Ads the network has to give; a size request takes the first of that size, a zone request the first of any. */
    public static final List<AppLovinAd> inventory = new ArrayList<>();

    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private final String sdkKey;
    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private boolean initialized;

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey, settings);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    static AppLovinAd takeAd(AppLovinAdSize size) {
        synchronized (inventory) {
            Iterator<AppLovinAd> iterator = inventory.iterator();
            while (iterator.hasNext()) {
                AppLovinAd ad = iterator.next();
                if (size == null || ad.getSize() == size) {
                    iterator.remove();
                    return ad;
                }
            }
        }
        return null;
    }

    public void initializeSdk() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
