/*
 * Loads a Facebook banner of height 250 for the request entry at index account after initializing
 * the network object, and sends its callbacks to FacebookListener. getView exposes the AdView
 * until destroy clears it.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.networks.FacebookNetwork;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import lombok.SneakyThrows;

public class FacebookBannerAdapter extends AdAdapter {

    public AdView adView;

    public FacebookBannerAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    @SneakyThrows
    public void load(Activity activity, int account, int type) {
        // A missing facebook_key makes getString throw JSONException, which SneakyThrows lets
        // escape undeclared.
        String key = AdManager.requests.get(account).config.getString("facebook_key");
        ((FacebookNetwork) getNetwork()).initialize(activity);
        adView = new AdView(activity, key,
                AdSize.RECTANGLE_HEIGHT_250);

        // The listener is set before loadAd, so every outcome of this load reaches
        // FacebookListener.
        adView.setAdListener(new FacebookListener(this, account, type));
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
