/*
 * Loads one Google Mobile Ads banner for an ad unit. It reads the unit's admob_key, picks a smart,
 * leaderboard or standard size, and records the expected height in the inherited height field. It
 * then starts the request with an AdmobAdListener that reports back through the shared callback.
 * The created view is kept so getView can hand it to the layout and destroy can release it.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.AdMobNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;

public class AdmobBannerAdapter extends AdNetworkBase {

    public AdView adView;

    public AdmobBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    @Override
    public void load(Activity activity, final int adUnitId, int requestType) throws JSONException {
        // getString throws JSONException when admob_key is absent, and load declares that
        // exception rather than handling it.
        String key = AdManager3.adUnits.get(adUnitId).json.getString("admob_key");

        adView = new AdView(activity);
        adView.setAdUnitId(key);
        float width = BackgroundUtils.getScreenWidth(activity);
        if (AdManager3.smartBanners) {
            adView.setAdSize(AdSize.SMART_BANNER);
            // For smart banners the height follows screen width: a width of 360 gives 32, 800
            // gives 90 and 600 gives 50. A width of exactly 400 falls in the 32 band and exactly
            // 720 in the 50 band.
            if (width <= 400) {
                height = 32;
            } else if (width > 720) {
                height = 90;
            } else {
                height = 50;
            }
        } else {
            if (AdManager3.isTablet()) {
                adView.setAdSize(AdSize.LEADERBOARD);
                height = 90;
            } else {
                adView.setAdSize(AdSize.BANNER);
                height = 50;
            }
        }
        AdRequest adRequest = ((AdMobNetwork) getNetwork()).buildAdRequest(activity);
        // The listener receives the size actually set on the view, so it can choose between the
        // smart and the regular loaded callback.
        adView.setAdListener(new AdmobAdListener(this, adUnitId, requestType, adView.getAdSize()));
        adView.loadAd(adRequest);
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
