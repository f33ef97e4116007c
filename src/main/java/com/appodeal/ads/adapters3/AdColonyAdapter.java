/*
 * Loads and shows an AdColony interstitial for the interstitial controller. load reads the
 * network's JSON config, initializes the SDK through the network object, and requests an ad with
 * an AdColonyAdListener tied to this adapter, index and request id. show plays the stored
 * interstitial unless it has expired.
 */
package com.appodeal.ads.adapters3;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.AdColonyNetwork;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyAdapter extends NetworkAdapter {

    public static HashSet<String> zones = new HashSet<>();
    public AdColonyInterstitial interstitial;

    public AdColonyAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void show(Activity activity, final int netIndex) {
        // An expired interstitial is not shown; the controller gets a show failure instead. The
        // interstitial field must be non-null when show runs.
        if (!interstitial.isExpired()) {
            interstitial.show();
        } else {
            InterstitialController.get().onShowFailed(true);
        }
    }

    @Override
    public void load(final Activity activity, final int index, final int requestId) throws JSONException {
        // zone_id, zones, store and app_id are required, and a missing key throws JSONException
        // out of load before the SDK is touched. consent_string is optional and becomes an empty
        // string when absent.
        String zone_id = InterstitialController.networks.get(index).config.getString("zone_id");
        final JSONObject zones = InterstitialController.networks.get(index).config.getJSONObject("zones");
        String store = InterstitialController.networks.get(index).config.getString("store");
        String appId = InterstitialController.networks.get(index).config.getString("app_id");
        String consentString = InterstitialController.networks.get(index).config.optString("consent_string");
        ((AdColonyNetwork)getNetwork()).initialize(activity, store, appId, zones, zone_id, consentString);
        AdColonyAdOptions adColonyAdOptions = ((AdColonyNetwork)getNetwork()).getAdOptions(activity);

        AdColony.requestInterstitial(zone_id, new AdColonyAdListener(this, index, requestId), adColonyAdOptions);
    }

}
