/*
 * Requests an Amazon banner for one ad unit. It registers the unit's amazon_key, enables test mode
 * when testing is set, and builds an AdLayout sized for tablet or phone. A listener that reports
 * to the shared callback is attached, and the ad loads with geolocation targeting allowed only
 * when tracking is on and location is not restricted. The layout is retained for getView and
 * released by destroy.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AppodealSettings;

import lombok.SneakyThrows;

public class AmazonBannerAdapter extends AdNetworkBase {

    public AdLayout adLayout;

    public AmazonBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    @SneakyThrows
    @Override
    public void load(Activity activity, int adUnitId, int requestType) {
        // The app key is registered on every load, taken from the unit's JSON. @SneakyThrows lets
        // the checked JSONException from getString escape without a throws clause.
        AdRegistration.setAppKey(AdManager3.adUnits.get(adUnitId).json.getString("amazon_key"));
        if (AppodealSettings.testing) {
            AdRegistration.enableTesting(true);
        }

        AdSize adSize;
        if (AdManager3.isTablet()) {
            adSize = AdSize.SIZE_728x90;
            // disableScaling keeps the fixed 728x90 or 320x50 size, which matches the height of 90
            // or 50 stored for layout.
            adLayout = new AdLayout(activity, adSize.disableScaling());
            height = 90;
        } else {
            adSize = AdSize.SIZE_320x50;
            adLayout = new AdLayout(activity, adSize.disableScaling());
            height = 50;
        }
        // The listener is attached before loadAd is called.
        adLayout.setListener(new AmazonAdListener(this, adUnitId, requestType));

        adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AdTargetingOptions options = new AdTargetingOptions();
        options.enableGeoLocation(!AppodealConfig.trackingDisabled && !AdUtils.isLocationRestricted());
        adLayout.loadAd(options);
    }

    @Override
    public void destroy() {
        if (adLayout != null) {
            adLayout.destroy();
            adLayout = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return adLayout;
    }

}
