/*
 * Loads and displays an AppLovin banner in two stages. load sets up the SDK for the unit's
 * applovin_key, applies user consent, requests an ad by zone or by size, and builds a centred
 * FrameLayout holding an AppLovinAdView. When AppLovinAdListener receives the ad it calls showAd,
 * which renders the ad on the UI thread and then reports the load. load stores index and
 * requestType because showAd needs them later for that callback.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.utils.StringUtil;

import lombok.SneakyThrows;

public class AppLovinBannerAdapter extends AdNetworkBase {

    public ViewGroup container;
    public AppLovinAdView appLovinView;
    public int index;
    public int requestType;

    public AppLovinBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
        // Declares API level 18 as the lowest this adapter supports.
        setMinApiLevel(18);
    }

    @SneakyThrows
    @Override
    public void load(Activity activity, int adUnitId, int requestType) {
        index = adUnitId;
        this.requestType = requestType;
        String key = AdManager3.adUnits.get(adUnitId).json.getString("applovin_key");
        // optString returns an empty string when zone_id is missing, and the isEmpty checks below
        // treat that as having no zone.
        String zoneId = AdManager3.adUnits.get(adUnitId).json.optString("zone_id");

        AppLovinSdk sdk = AppLovinSdk.getInstance(key, new AppLovinSdkSettings(), activity);
        sdk.initializeSdk();
        // Consent is applied before any ad is requested below.
        AppLovinPrivacySettings.setHasUserConsent(AdUtils.hasUserConsent(), activity);

        AppLovinAdListener adListener = new AppLovinAdListener(this, adUnitId, requestType);
        AppLovinAdSize size;
        FrameLayout.LayoutParams layoutParams;

        if (AdManager3.isTablet()) {
            size = AppLovinAdSize.LEADER;
            // The tablet container is 728 dp wide and uses the leader size's own height, with both
            // values converted by dpToPx.
            layoutParams = new FrameLayout.LayoutParams(StringUtil.dpToPx(activity, 728), StringUtil.dpToPx(activity, size.getHeight()));
            // A configured zone takes priority over a size-based request. Both paths use the same
            // listener, so the results are handled identically.
            if (!TextUtils.isEmpty(zoneId)) {
                sdk.getAdService().loadNextAdForZoneId(zoneId, adListener);
            } else {
                sdk.getAdService().loadNextAd(size, adListener);
            }
        } else {
            size = AppLovinAdSize.BANNER;
            layoutParams = new FrameLayout.LayoutParams(StringUtil.dpToPx(activity, 320), StringUtil.dpToPx(activity, size.getHeight()));
            if (!TextUtils.isEmpty(zoneId)) {
                sdk.getAdService().loadNextAdForZoneId(zoneId, adListener);
            } else {
                sdk.getAdService().loadNextAd(size, adListener);
            }
        }
        // height keeps the size's own height, not the converted value used for the layout params.
        height = size.getHeight();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        appLovinView = new AppLovinAdView(sdk, size, activity);
        container = new FrameLayout(activity);
        container.setLayoutParams(layoutParams);
        container.addView(appLovinView, layoutParams);
    }

    public void showAd(@NonNull final AppLovinAd ad, @NonNull final AppLovinAdClickListener listener) {
        BackgroundUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns without sending any callback when no view exists. That happens after
                // destroy, or if the ad arrives before load has created the view, since the
                // request is issued before the view is built.
                if (appLovinView == null) {
                    return;
                }
                appLovinView.setAdClickListener(listener);
                // Auto-destroy is switched off, leaving the view to be destroyed through this
                // adapter's destroy.
                appLovinView.setAutoDestroy(false);
                appLovinView.renderAd(ad);
                // onLoaded is sent only after renderAd, on the UI thread.
                AdManager3.getCallback().onLoaded(index, requestType, AppLovinBannerAdapter.this);
            }
        });
    }

    @Override
    public void destroy() {
        if (appLovinView != null) {
            appLovinView.destroy();
            appLovinView = null;
        }
        // Clearing the container makes getView return null after destroy.
        container = null;
    }

    @Override
    public ViewGroup getView() {
        return container;
    }

}
