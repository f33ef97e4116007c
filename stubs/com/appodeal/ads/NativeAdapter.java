/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The base of a network's native adapter: it loads ads into its list and tells the core. */
public class NativeAdapter {
    private final AdAdapterConfig config;
    public List<NativeAd> ads = new ArrayList<>();

    public NativeAdapter(AdAdapterConfig config) {
        this.config = config;
    }

    public AdNetwork getNetwork() {
        return config.network;
    }

    public void load(Activity activity, int index, int requestId, int adsCount) throws JSONException {
        loadAd(activity, index, requestId, adsCount);
    }

    public void loadAd(Activity activity, int index, int requestId, int adsCount) throws JSONException {
    }

    public void showAdList(Activity activity, int index) {
    }

    public void onAdsLoaded(int index, int requestId) {
        Native.getController().onLoaded(index, requestId, this);
    }

    public void notifyLoaded(int index, int requestId) {
        onAdsLoaded(index, requestId);
    }
}
