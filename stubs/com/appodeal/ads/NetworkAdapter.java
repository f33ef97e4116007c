/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/** The base of a full-screen (rewarded or video) adapter. */
public abstract class NetworkAdapter implements AdObject {
    private final AdAdapterConfig config;
    private String vastResponse;
    private JSONObject adInfo;
    private JSONObject adData;
    private JSONObject placementSettings;

    public NetworkAdapter(AdAdapterConfig config) {
        this.config = config;
    }

    public abstract void load(Activity activity, int index, int requestId) throws JSONException;

    public abstract void show(Activity activity, int index);

    public void destroy() {
    }

    @Override
    public AdNetwork getNetwork() {
        return config.network;
    }

    public void setMinApiLevel(int level) {
        config.network.setMinApiLevel(level);
    }

    public void setVastResponse(String vastResponse) {
        this.vastResponse = vastResponse;
    }

    public String getVastResponse() {
        return vastResponse;
    }

    public void setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public void setAdData(JSONObject adData) {
        this.adData = adData;
    }

    public JSONObject getAdData() {
        return adData;
    }

    public void applyPlacementSettings(JSONObject settings) {
        this.placementSettings = settings;
    }

    public JSONObject getPlacementSettings() {
        return placementSettings;
    }
}
