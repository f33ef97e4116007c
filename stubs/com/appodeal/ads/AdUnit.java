/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One network entry of a waterfall as the server sends it. The adapters read the entry's JSON
 * under the names their manager gives it: json, config, params or settings are the same object.
 */
public class AdUnit {
    public final String name;
    public final JSONObject json;
    public final JSONObject config;
    public final JSONObject params;
    public final JSONObject settings;
    /** Parameters added to a "top" request URL. */
    public final JSONObject topParams = new JSONObject();
    public final List<String> networks = new ArrayList<>();
    public final List<String> extras = new ArrayList<>();
    public final List<String> extraNetworks = extras;
    public final List<String> ads = networks;
    public final List<String> cachedAds = extras;
    public final Map<Integer, String> adIds = new HashMap<>();
    public int segmentId;
    public boolean skipped;

    public AdUnit(String name, JSONObject json) {
        this.name = name;
        this.json = json;
        this.config = json;
        this.params = json;
        this.settings = json;
    }

    /** Builds an entry from its JSON; the network name is under "name". */
    public static AdUnit fromJson(JSONObject json) {
        return new AdUnit(json.optString("name"), json);
    }

    /** The key the server answers an ad type's waterfall under. */
    static String waterfallKey(int adType) {
        switch (adType) {
            case Appodeal.BANNER: return "banner";
            case Appodeal.MREC: return "mrec";
            case Appodeal.INTERSTITIAL: return "interstitial";
            case Appodeal.REWARDED_VIDEO: return "rewarded_video";
            default: return "native";
        }
    }

    /** Asks the server at url for the ad type's waterfall (blocking); empty when it has none or can't be reached. */
    public static List<AdUnit> fetchWaterfall(String url, String appKey, int adType) {
        List<AdUnit> units = new ArrayList<>();
        try {
            JSONObject request = new JSONObject().put("app_key", appKey).put("ad_type", adType);
            JSONObject response = new JSONObject(BackgroundUtils.httpPost(url + "/get", request.toString()));
            JSONArray waterfall = response.optJSONArray(waterfallKey(adType));
            for (int i = 0; waterfall != null && i < waterfall.length(); i++) {
                units.add(fromJson(waterfall.getJSONObject(i)));
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
        return units;
    }

    public JSONObject getTopParams() {
        return topParams;
    }

    public JSONObject getExtraParams() {
        return topParams;
    }

    public JSONObject getUrlParams() {
        return topParams;
    }

    public JSONObject getParams() {
        return topParams;
    }

    public JSONObject getLocation() {
        return topParams;
    }

    /** The request was skipped (a frequency cap forbade it); the manager moves to the next entry. */
    public void onSkipped() {
        skipped = true;
    }

    public void discard() {
        skipped = true;
    }

    public void registerAd(int networkId, String adId) {
        adIds.put(networkId, adId);
    }

    public void putAdId(int networkId, String adId) {
        adIds.put(networkId, adId);
    }
}
