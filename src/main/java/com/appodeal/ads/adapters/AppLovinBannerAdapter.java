/*
 * Loads an AppLovin MREC banner in two stages. load starts an ad request and builds an empty ad
 * view inside a fixed-size frame. When AppLovinListener receives an ad it calls renderAd, which
 * puts the ad into that view on the UI thread and only then reports the load. The request index
 * and type are kept in fields because renderAd needs them after load has returned, and getView
 * returns the frame rather than the ad view.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.text.TextUtils;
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
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.BackgroundUtils;

import com.appodeal.ads.utils.StringUtil;
import lombok.SneakyThrows;

public class AppLovinBannerAdapter extends AdAdapter {

    public AppLovinAdView adView;
    public ViewGroup container;
    public int account;
    public int type;

    public AppLovinBannerAdapter(AdAdapterConfig config) {
        super(config);
        // Records through the base class that this adapter needs API level 18 or higher.
        setMinApiLevel(18);
    }

    @Override
    @SneakyThrows
    public void load(Activity activity, int account, int type) {
        this.account = account;
        this.type = type;
        String key = AdManager.requests.get(account).config.getString("applovin_key");
        // optString yields an empty string when zone_id is absent, which selects the request
        // without a zone below.
        String zoneId = AdManager.requests.get(account).config.optString("zone_id");
        AppLovinSdk sdk = AppLovinSdk.getInstance(key, new AppLovinSdkSettings(), activity);
        sdk.initializeSdk();
        AppLovinPrivacySettings.setHasUserConsent(AdUtils.hasConsent(), activity);
        AppLovinListener appLovinListener = new AppLovinListener(this, account, type);
        if (TextUtils.isEmpty(zoneId)) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.MREC, appLovinListener);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, appLovinListener);
        }
        // The MREC size is given in dp and converted to pixels, so the frame matches the ad's
        // density-independent size.
        int width = StringUtil.dpToPx(activity, AppLovinAdSize.MREC.getWidth());
        int height = StringUtil.dpToPx(activity, AppLovinAdSize.MREC.getHeight());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // The view is created after the request has started; because the ad arrives
        // asynchronously, renderAd finds it set unless destroy has run in between.
        adView = new AppLovinAdView(sdk, AppLovinAdSize.MREC, activity);
        container = new FrameLayout(activity);
        container.setLayoutParams(layoutParams);
        container.addView(adView, layoutParams);
    }

    public void renderAd(@NonNull final AppLovinAd ad, @NonNull final AppLovinAdClickListener clickListener) {
        BackgroundUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A destroy before the callback leaves adView null, so the late ad is dropped and
                // no load is reported.
                if (adView == null) {
                    return;
                }
                adView.setAdClickListener(clickListener);
                // Auto-destroy is switched off, so the view is released only through destroy
                // below.
                adView.setAutoDestroy(false);
                adView.renderAd(ad);
                AdManager.getEventListener().onAdLoaded(account, type, AppLovinBannerAdapter.this);
            }
        });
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
        return container;
    }

}
