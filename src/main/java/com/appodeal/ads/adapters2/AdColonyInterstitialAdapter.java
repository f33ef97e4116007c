/*
 * Loads and shows an interstitial for one configured zone. load reads the network settings from
 * the ad unit's JSON, initializes the network, and requests an interstitial with a listener that
 * also receives rewards. show plays the stored interstitial or reports a show failure.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.AdColonyNetwork;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyInterstitialAdapter extends NetworkAdapter {

    public static HashSet<String> requestedZones = new HashSet<>();
    //ad unit
    public AdColonyInterstitial interstitial;

    public AdColonyInterstitialAdapter(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        // An expired interstitial is not shown, and the manager is told the show failed instead.
        if (!interstitial.isExpired()) {
            interstitial.show();
        } else {
            AdManager2.getInstance().onShowFailed(true);
        }
    }

    @Override
    public void load(Activity activity, final int adId, final int placementId) throws JSONException {
        // zone_id, zones, store and app_id are required, so a missing one throws JSONException out
        // of load before any network call; consent_string is optional and becomes an empty string
        // when absent.
        final String zoneId = AdManager2.adUnits.get(adId).json.getString("zone_id");
        final JSONObject zones = AdManager2.adUnits.get(adId).json.getJSONObject("zones");
        final String store = AdManager2.adUnits.get(adId).json.getString("store");
        final String appId = AdManager2.adUnits.get(adId).json.getString("app_id");
        final String consentString = AdManager2.adUnits.get(adId).json.optString("consent_string");
        ((AdColonyNetwork)getNetwork()).initialize(activity, store, appId, zones, zoneId, consentString);
        final AdColonyAdOptions options = ((AdColonyNetwork)getNetwork()).getAdOptions(activity);
        // one listener handles both the reward and the interstitial events
        final AdColonyRewardedListener rewardListener = new AdColonyRewardedListener(this, adId, placementId);
        // The reward listener is registered globally, so rewards go to the listener from the most
        // recent load.
        AdColony.setRewardListener(rewardListener);
        AdColony.requestInterstitial(zoneId, rewardListener, options);
    }
}
