/*
 * Loads a 300x250 Amazon banner for the request entry at index account, sends its callbacks to
 * AmazonAdListener and exposes the AdLayout through getView. The app key and testing flag are set
 * on AdRegistration before the layout is created, so they take effect globally and not just for
 * this view.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppSettings;
import com.appodeal.ads.DebugSettings;

import lombok.SneakyThrows;

public class AmazonBannerAdapter extends AdAdapter {

    public AdLayout adLayout;

    public AmazonBannerAdapter(AdAdapterConfig config) {
        super(config);

    }

    @Override
    @SneakyThrows
    public void load(Activity activity, int account, int type) {
        String amazonKey = AdManager.requests.get(account).config.getString("amazon_key");
        AdRegistration.setAppKey(amazonKey);
        if (DebugSettings.testing) {
            AdRegistration.enableTesting(true);
        }

        // Create a 300x250 ad.
        adLayout = new AdLayout(activity, AdSize.SIZE_300x250);
        AmazonAdListener amazonAdListener = new AmazonAdListener(this, account, type);
        adLayout.setListener(amazonAdListener);
        // Wrap-content parameters leave the size to the ad layout itself.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AdLayout.LayoutParams.WRAP_CONTENT, AdLayout.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(lp);

        // Request an ad, with geolocation unless it is disabled or restricted.
        boolean locationEnabled = !AppSettings.locationDisabled && !AdUtils.isRestricted();
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions().enableGeoLocation(locationEnabled);
        adLayout.loadAd(adTargetingOptions);
    }

    @Override
    public void destroy() {
        if (adLayout != null) {
            adLayout.destroy();
            // Nulling the field makes repeated destroy calls harmless and makes getView return
            // null.
            adLayout = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return adLayout;
    }

}
