/*
 * Loads and shows a Yandex interstitial. load ends early with a load failure when the network
 * reports itself unavailable. Otherwise it activates Metrica with the configured id, builds an
 * InterstitialAd for the block id, and loads it with a YandexAdListener. show plays the ad created
 * by the last load.
 */
package com.appodeal.ads.adapters3;

import android.app.Activity;
import android.location.Location;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.BoostUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.YandexNetwork;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;

import org.json.JSONException;

public class YandexAdapter extends NetworkAdapter {

    public InterstitialAd interstitialAd;

    public YandexAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void show(Activity activity, final int netIndex) {
        interstitialAd.show();
    }

    @Override
    public void load(Activity activity, final int index, final int requestId) throws JSONException {
        if (((YandexNetwork)getNetwork()).isUnavailable()) {
            InterstitialController.get().onLoadFailed(index, requestId, this);
            return;
        }
        // metrica_id and block_id are required; a missing key throws JSONException out of load
        // before anything is activated.
        String metrica_id = InterstitialController.networks.get(index).config.getString("metrica_id");
        String block_id = InterstitialController.networks.get(index).config.getString("block_id");

        YandexMetrica.activate(activity, YandexMetricaConfig.newConfigBuilder(metrica_id).build());

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setBlockId(block_id);
        final AdRequest.Builder b = AdRequest.builder();
        Location location = BoostUtils.getLocation(activity);
        // Location is attached only when it is not disabled globally and a location is known.
        if (!AppodealConfig.locationDisabled && location != null) {
            b.withLocation(location);
        }
        AdRequest request = b.build();
        // The listener is set before loadAd so that the load callbacks reach it.
        interstitialAd.setInterstitialEventListener(new YandexAdListener(this, index, requestId));
        interstitialAd.loadAd(request);
    }

}
