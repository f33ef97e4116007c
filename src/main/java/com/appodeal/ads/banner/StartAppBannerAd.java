/*
 * Loads a StartApp standard banner for a placement. load initializes the StartApp network with the
 * placement's app_id, turns off the splash ad, applies the optional minimum CPM, and builds a
 * BannerStandard wired to a StartAppBannerListener that reports the results. The banner size
 * depends on whether AdManager3 reports a tablet, and loading is started by invoking the banner's
 * private initBanner method through reflection.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.networks.StartAppNetwork;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

import org.json.JSONException;

import java.lang.reflect.Method;

import com.appodeal.ads.utils.StringUtil;

public class StartAppBannerAd extends AdNetworkBase {
    public BannerStandard startAppBanner;

    public StartAppBannerAd(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(final Activity activity, int placement, int slot) throws JSONException {
        String appId = AdManager3.adUnits.get(placement).json.getString("app_id");
        // A missing or non-positive pf leaves the minimum CPM unset.
        double price = AdManager3.adUnits.get(placement).json.optDouble("pf", 0);
        ((StartAppNetwork) getNetwork()).initialize(appId, activity);
        StartAppAd.disableSplash();
        AdPreferences adPreferences = new AdPreferences();
        if (price > 0) adPreferences.setMinCpm(price);
        StartAppBannerListener bannerListener = new StartAppBannerListener(this, placement, slot);
        startAppBanner = new BannerStandard(activity, adPreferences, bannerListener);
        // Tablets get 728x90 and other devices 320x50, converted from dp to pixels, and the chosen
        // height is also kept in the inherited field.
        if (AdManager3.isTablet()) {
            height = 90;
            startAppBanner.setLayoutParams(new ViewGroup.LayoutParams(StringUtil.dpToPx(activity, 728), StringUtil.dpToPx(activity, height)));
        } else {
            height = 50;
            startAppBanner.setLayoutParams(new ViewGroup.LayoutParams(StringUtil.dpToPx(activity, 320), StringUtil.dpToPx(activity, height)));
        }
        try {
            // The banner only starts loading once its private initBanner() has run
            Method initBanner = startAppBanner.getClass().getDeclaredMethod("initBanner");
            initBanner.setAccessible(true);
            initBanner.invoke(startAppBanner);
        } catch (Exception e) {
            Appodeal.logException(e);
            // When the reflective call fails, the listener's own failure callback is called
            // directly, so the failure takes the same path as one reported by the SDK.
            bannerListener.onFailedToReceiveAd(startAppBanner);
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference; no teardown call is made on the banner view here.
        if (startAppBanner != null) startAppBanner = null;
    }

    @Override
    public ViewGroup getAdView() {
        return startAppBanner;
    }
}
