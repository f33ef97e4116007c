/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native ad manager: it gets the native waterfall from the server, loads its entries one after
 * another until one fills, caches the loaded ads and tells the app's NativeCallbacks.
 */
public class Native {
    public enum NativeAdType { Auto, NoVideo, Video }

    /** The adapter class of each network that serves native ads. */
    private static final Map<String, String> adapterClasses = new HashMap<>();

    static {
        adapterClasses.put("admob", "com.appodeal.ads.native_ad.AdmobNative");
        adapterClasses.put("appodealx", "com.appodeal.ads.native_ad.AppodealXNativeAdapter");
        adapterClasses.put("mintegral", "com.appodeal.ads.native_ad.MintegralNativeAdProvider");
    }

    public static final List<AdUnit> adUnits = new ArrayList<>();
    public static final List<AdEvent> events = new ArrayList<>();
    public static volatile NativeAdType nativeAdType = NativeAdType.Auto;
    /** How many ads one load asks a network for. */
    public static volatile int adsCount = 2;
    static volatile NativeCallbacks callbacks;

    private static final Native controller = new Native();
    private static final List<NativeAd> cache = new ArrayList<>();
    private static Activity activity;
    private static int requestId;
    private static boolean loading;

    public static Native getController() {
        return controller;
    }

    public static Native getInstance() {
        return controller;
    }

    /** Asks the server for the native waterfall on a background thread, then loads it. */
    static void initialize(final Activity host, final String appKey) {
        activity = host;
        final String url = AppodealSettings.serverUrl;
        if (url == null) {
            Appodeal.log("no server set, no native waterfall");
            BackgroundUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyFailed();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AdUnit> loaded = AdUnit.fetchWaterfall(url, appKey, Appodeal.NATIVE);
                BackgroundUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (adUnits) {
                            adUnits.clear();
                            adUnits.addAll(loaded);
                        }
                        load(activity);
                    }
                });
            }
        }).start();
    }

    /** Starts a new pass over the waterfall unless one is running. */
    public static void load(Activity host) {
        if (loading) {
            return;
        }
        activity = host;
        loading = true;
        requestId++;
        loadFrom(0, requestId);
    }

    private static void loadFrom(int index, int request) {
        for (int i = index; i < adUnits.size(); i++) {
            AdUnit unit = adUnits.get(i);
            AdNetwork network = AdNetwork.get(unit.name);
            NativeAdapter adapter = createAdapter(unit.name, network);
            if (adapter == null || network.isDisabled(Appodeal.NATIVE) || network.isLoadBlocked()) {
                continue;
            }
            try {
                adapter.load(activity, i, request, adsCount);
                return;
            } catch (JSONException e) {
                Appodeal.logException(e);
            }
        }
        loading = false;
        notifyFailed();
    }

    private static NativeAdapter createAdapter(String name, AdNetwork network) {
        String className = adapterClasses.get(name);
        if (className == null) {
            return null;
        }
        try {
            return (NativeAdapter) Class.forName(className).getConstructor(AdAdapterConfig.class).newInstance(new AdAdapterConfig(network, Appodeal.NATIVE));
        } catch (Exception e) {
            Appodeal.logException(e);
            return null;
        }
    }

    private static void notifyFailed() {
        NativeCallbacks current = callbacks;
        if (current != null) {
            current.onNativeFailedToLoad();
        }
    }

    static List<NativeAd> takeAds(int count) {
        List<NativeAd> taken = new ArrayList<>();
        synchronized (cache) {
            while (taken.size() < count && !cache.isEmpty()) {
                taken.add(cache.remove(0));
            }
        }
        if (!taken.isEmpty() && activity != null) {
            load(activity);
        }
        return taken;
    }

    public static int getCachedCount() {
        synchronized (cache) {
            return cache.size();
        }
    }

    /** Debug list choice: load the picked network's entry now. */
    public static void selectAdItem(String name, boolean load, int index, boolean selected) {
        for (int i = 0; i < adUnits.size(); i++) {
            if (adUnits.get(i).name.equals(name)) {
                loading = true;
                requestId++;
                loadFrom(i, requestId);
                return;
            }
        }
    }

    public void onLoaded(int index, int request, NativeAdapter adapter) {
        events.add(new AdEvent("loaded", index, adapter));
        if (request != requestId) {
            return;
        }
        loading = false;
        synchronized (cache) {
            cache.addAll(adapter.ads);
        }
        NativeCallbacks current = callbacks;
        if (current != null) {
            current.onNativeLoaded();
        }
    }

    public void onLoadFailed(int index, int request, NativeAdapter adapter) {
        events.add(new AdEvent("failed", index, adapter));
        if (request == requestId && loading) {
            loadFrom(index + 1, request);
        }
    }

    public void onShown(int index, NativeAd ad) {
        events.add(new AdEvent("shown", index, ad));
        NativeCallbacks current = callbacks;
        if (current != null) {
            current.onNativeShown(ad);
        }
    }

    public void onClicked(int index, NativeAdapter adapter, NativeAd ad) {
        events.add(new AdEvent("clicked", index, adapter));
        NativeCallbacks current = callbacks;
        if (current != null) {
            current.onNativeClicked(ad);
        }
    }

    /** Drops everything; a new session starts empty. */
    public static void reset() {
        synchronized (cache) {
            cache.clear();
        }
        adUnits.clear();
        events.clear();
        loading = false;
        callbacks = null;
    }
}
