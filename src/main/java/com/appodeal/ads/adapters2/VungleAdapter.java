/*
 * Loads and plays a Vungle ad for one placement. load reads the placement id, initializes the
 * Vungle SDK on first use and then calls prepare, either straight away or from the init success
 * callback. prepare makes a fresh VungleAdCallback and either reports an ad Vungle already holds
 * or asks Vungle to load it. show plays through that same callback object, so its loaded flag
 * sorts play errors from load errors.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BoostUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.VungleNetwork;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VungleAdapter extends NetworkAdapter {
    public String placementId;
    public VungleAdCallback callback;

    public VungleAdapter(AdAdapterConfig adConfig) {
        super(adConfig);
        setMinApiLevel(18);
    }

    private void prepare(int appKey, int type) {
        // A new callback per load starts with loaded false, so errors before this load completes
        // count as load failures.
        callback = new VungleAdCallback(this, appKey, type, placementId);
        if (Vungle.canPlayAd(placementId)) {
            // An ad Vungle already holds is reported synchronously through onAdLoad, which repeats
            // the canPlayAd check and reports it loaded without a new request.
            callback.onAdLoad(placementId);
        } else {
            Vungle.loadAd(placementId, callback);
        }
    }

    @Override
    public void load(Activity activity, final int appKey, final int type) {
        try {
            // Extract Vungle placement id
            placementId = AdManager2.networkConfigs.get(appKey).params.getString("placement_id");

            // Initialize Vungle SDK
            if (!Vungle.isInitialized()) {
                String appId = AdManager2.networkConfigs.get(appKey).params.getString("app_id");
                JSONArray placements = AdManager2.networkConfigs.get(appKey).params.getJSONArray("placements");
                List<String> rewardedPlacements = new ArrayList<>();
                // Each placements entry becomes a string through toString, whatever JSON type it
                // has, and the whole list is passed to init.
                for (int i = 0, length = placements.length(); i < length; i++) {
                    rewardedPlacements.add(placements.get(i).toString());
                }
                Vungle.init(rewardedPlacements, appId, activity.getApplicationContext(), new InitCallback() {
                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                        // empty
                    }

                    @Override
                    public void onSuccess() {
                        // Consent is sent to Vungle before the first load, with the Appodeal
                        // version as the consent message version.
                        Vungle.updateConsentStatus(BoostUtils.hasConsent() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, Appodeal.getVersion());

                        // prepare reads the placementId field when it runs, so a load started in
                        // the meantime changes which placement this init continues with.
                        prepare(appKey, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdManager2.getInstance().onFailedToLoad(appKey, type, VungleAdapter.this);
                    }
                });
            } else {
                prepare(appKey, type);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public void show(Activity activity, int adUnitId) {
        if (Vungle.canPlayAd(placementId)) {
            // Ad data for the placement is attached before playback begins.
            setAdData(((VungleNetwork) getNetwork()).getAdData(placementId));
            AdConfig adConfig = new AdConfig();
            Vungle.playAd(placementId, adConfig, callback);
        } else {
            // With no playable ad, nothing is played and the manager gets a show failure.
            AdManager2.getInstance().onShowFailed(true);
        }
    }
}
