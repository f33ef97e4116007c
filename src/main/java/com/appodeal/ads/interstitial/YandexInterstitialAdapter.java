/*
 * Loads and shows a Yandex interstitial. load fails at once when the network reports it is
 * disabled. Otherwise it activates Yandex Metrica with the config's metrica id, creates the
 * InterstitialAd for the block id and requests it, attaching the device location when allowed.
 * Load and display events go through YandexInterstitialListener, and show uses the ad that load
 * created.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.location.Location;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.networks.YandexNetwork;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;

import org.json.JSONException;

public class YandexInterstitialAdapter extends AdNetworkBase2 {

    public InterstitialAd yandexInterstitial;

    public YandexInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        yandexInterstitial.show();
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        // The early return reports failure without touching the SDK, so yandexInterstitial keeps
        // whatever an earlier load left in it.
        if (((YandexNetwork) getNetwork()).isDisabled()) {
            AdManager4.getInstance().onAdFailed(adId, adType, this);
            return;
        }
        // Both keys must exist in the config, or getString throws JSONException before Metrica is
        // activated or any ad is created.
        String metricaId = AdManager4.adConfigs.get(adId).json.getString("metrica_id");
        String blockId = AdManager4.adConfigs.get(adId).json.getString("block_id");
        YandexMetrica.activate(activity, YandexMetricaConfig.newConfigBuilder(metricaId).build());

        yandexInterstitial = new InterstitialAd(activity);
        yandexInterstitial.setBlockId(blockId);

        AdRequest.Builder builder = AdRequest.builder();
        Location location = AdUtils.getLocation(activity);
        // A location is added only when the config allows it and AdUtils returned one; otherwise
        // the request is built with no location.
        if (!AppodealConfig.locationDisabled && location != null) {
            builder.withLocation(location);
        }
        AdRequest adRequest = builder.build();
        yandexInterstitial.setInterstitialEventListener(new YandexInterstitialListener(this, adId, adType));
        yandexInterstitial.loadAd(adRequest);
    }
}
