/*
 * Loads a Facebook banner for one ad unit. It reads facebook_key, initializes the network with the
 * activity, and creates an AdView with the 90 or 50 height constant for tablet or phone. The load
 * then starts with a FacebookAdListener that reports back. The view is kept for getView and
 * released in destroy.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.networks.FacebookNetwork;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import lombok.SneakyThrows;

public class FacebookBannerAdapter extends AdNetworkBase {

    public AdView adView;

    public FacebookBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    @SneakyThrows
    @Override
    public void load(Activity activity, final int adUnitId, int requestType) {
        String key = AdManager3.adUnits.get(adUnitId).json.getString("facebook_key");
        ((FacebookNetwork) getNetwork()).initialize(activity);
        // Network initialization runs before the AdView is built, and the height field mirrors
        // whichever size constant is chosen.
        if (AdManager3.isTablet()) {
            adView = new AdView(activity, key, AdSize.BANNER_HEIGHT_90);
            height = 90;
        } else {
            adView = new AdView(activity, key, AdSize.BANNER_HEIGHT_50);
            height = 50;
        }
        adView.setAdListener(new FacebookAdListener(this, adUnitId, requestType));
        adView.loadAd();
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }

}
