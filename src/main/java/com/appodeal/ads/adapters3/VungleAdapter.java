/*
 * Loads and plays Vungle interstitials for a configured placement. load initializes the SDK once
 * with the config's placements, updates consent on success and then calls loadAd. If the SDK is
 * already initialized, load calls loadAd directly. loadAd creates a fresh VungleAdListener that
 * receives both the load result and the later playback events, so show must follow a load.
 */
package com.appodeal.ads.adapters3;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.BoostUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.VungleNetwork;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VungleAdapter extends NetworkAdapter {

    public String placementId;
    /**
     * Replaced on every loadAd; show passes the most recent one to playAd.
     */
    public VungleAdListener listener;

    public VungleAdapter(AdAdapterConfig config) {
        super(config);
        setMinApiLevel(18);
    }

    private void loadAd(int requestId, int index) {
        listener = new VungleAdListener(this, requestId, index, placementId);
        // When the placement already has a playable ad, onAdLoad is called directly. The
        // controller then hears of the load at once, without a network request.
        if (!Vungle.canPlayAd(placementId)) {
            Vungle.loadAd(placementId, listener);
        } else {
            listener.onAdLoad(placementId);
        }
    }

    public static void loadAdFor(VungleAdapter adapter, int requestId, int index) {
        adapter.loadAd(requestId, index);
    }

    @Override
    public void show(Activity activity, final int netIndex) {
        // Placement settings are applied before playing. If the ad cannot be played, the
        // controller gets a show failure.
        if (Vungle.canPlayAd(placementId)) {
            applyPlacementSettings(((VungleNetwork)getNetwork()).getPlacementSettings(placementId));
            AdConfig adConfig = new AdConfig();
            Vungle.playAd(placementId, adConfig, listener);
        } else {
            InterstitialController.get().onShowFailed(true);
        }
    }

    @Override
    public void load(final Activity activity, final int requestId, final int index) throws JSONException {
        placementId = InterstitialController.networks.get(requestId).config.getString("placement_id");
        if (!Vungle.isInitialized()) {
            String appId = InterstitialController.networks.get(requestId).config.getString("app_id");
            JSONArray jsonArray = InterstitialController.networks.get(requestId).config.getJSONArray("placements");
            final ArrayList<String> placements = new ArrayList<>();
            // Each array element is turned into a string with toString, so entries that are not
            // strings are kept in text form.
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                placements.add(jsonArray.get(i).toString());
            }
            Vungle.init(placements, appId, activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    // Consent is set from BoostUtils.hasConsent before the first ad request is
                    // made.
                    Vungle.updateConsentStatus(
                            BoostUtils.hasConsent() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT,
                            Appodeal.getVersion());
                    loadAdFor(VungleAdapter.this, requestId, index);
                }

                @Override
                public void onError(Throwable cause) {
                    InterstitialController.get().onLoadFailed(requestId, index, VungleAdapter.this);
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        } else {
            loadAd(requestId, index);
        }
    }

}
