/*
 * Adapts MoPubInterstitial to the AdNetworkBase2 load and show calls, holding both back until the
 * MoPub network is ready. load reads the ad unit id. If the SDK is not initialized, it starts
 * initialization and builds the interstitial from the completion callback. show likewise waits for
 * network init before binding and showing. The mopubInterstitial field is shared: loadAd replaces
 * it, showAd uses it, and destroy releases and clears it. Ad events reach AdManager4 through
 * MoPubInterstitialListener.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONException;

public class MoPubInterstitialAdapter extends AdNetworkBase2 {

    public MoPubInterstitial mopubInterstitial;

    public MoPubInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    /**
     * The network binds the interstitial to the activity before show() is called. This relies on
     * loadAd having already set mopubInterstitial.
     */
    private void showAd(Activity activity) {
        ((MoPubNetwork) getNetwork()).bindInterstitial(activity, mopubInterstitial);
        mopubInterstitial.show();
    }

    /**
     * Setup runs in this order: listener, network setup, optional keywords, then load, so
     * everything is attached before the request starts.
     */
    private void loadAd(Activity activity, String adUnitId, final int adId, int adType) {
        mopubInterstitial = new MoPubInterstitial(activity, adUnitId);
        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(this, adId, adType));
        ((MoPubNetwork) getNetwork()).setupInterstitial(mopubInterstitial);
        UserSettings userSettings = AdUtils.getUserSettings(activity);
        // Keywords are sent only when location is allowed and user settings exist. A null keyword
        // string is skipped.
        if (!AppodealConfig.locationDisabled && userSettings != null) {
            String keywords = userSettings.getKeywords();
            if (keywords != null) {
                mopubInterstitial.setKeywords(keywords);
            }
        }
        mopubInterstitial.load();
    }

    @Override
    public void show(final Activity activity, int adId) {
        final MoPubNetwork network = (MoPubNetwork) getNetwork();
        // When init is needed, the ad is shown later from onReady through callShowAd, not during
        // this call.
        if (network.needsInit()) {
            network.init(activity, new MoPubNetwork.MoPubReadyCallback() {
                @Override
                public void onReady() {
                    callShowAd(MoPubInterstitialAdapter.this, activity);
                }
            });
        } else {
            showAd(activity);
        }
    }

    @Override
    public void load(final Activity activity, final int adId, final int adType) throws JSONException {
        int version = Build.VERSION.SDK_INT;
        final String adUnitId = AdManager4.adConfigs.get(adId).json.getString("mopub_key");
        // Loading is deferred the same way: when initialization finishes, callLoadAd runs with the
        // captured unit id, ad id and type.
        if (!((MoPubNetwork) getNetwork()).isSdkInitialized()) {
            ((MoPubNetwork) getNetwork()).initSdk(activity, adUnitId, new SdkInitializationListener() {

                @Override
                public void onInitializationFinished() {
                    callLoadAd(MoPubInterstitialAdapter.this, activity, adUnitId, adId, adType);
                }
            });
        } else {
            loadAd(activity, adUnitId, adId, adType);
        }
    }

    @Override
    public void destroy() {
        // The null check makes repeated destroy calls do nothing after the first.
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }
    }

    /**
     * Static entry points that forward to the private showAd and loadAd; the init callbacks above
     * call them.
     */
    public static void callShowAd(MoPubInterstitialAdapter adapter, Activity activity) {
        adapter.showAd(activity);
    }

    public static void callLoadAd(MoPubInterstitialAdapter adapter, Activity activity, String adUnitId, int adId, int adType) {
        adapter.loadAd(activity, adUnitId, adId, adType);
    }
}
