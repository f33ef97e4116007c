/*
 * Loads and shows either an interstitial or a rewarded video, chosen by the ad unit's type field.
 * load reads the key and type, initializes the network first if needed, and then dispatches
 * through loadAd. show may wait until the network signals readiness before it dispatches through
 * showAd. The key and type stay in fields between load and show, so show relies on an earlier load
 * on the same adapter. The listeners created during loading report results to the ad manager.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.BoostUtils;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.common.MediationSettings;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.json.JSONException;

public class MoPubAdapter extends com.appodeal.ads.NetworkAdapter {

    @VisibleForTesting
    public MoPubInterstitial interstitial;
    @VisibleForTesting
    public String adType;
    public String mopubKey;

    public MoPubAdapter(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    private void showAd(Activity activity) {
        // An unknown type returns without reporting anything, while a known type whose ad isn't
        // ready falls through to the show failure below.
        switch (adType) {
            case "interstitial":
                if (interstitial != null && interstitial.isReady()) {
                    ((MoPubNetwork)getNetwork()).beforeShow(activity, interstitial);
                    interstitial.show();
                    return;
                }
                break;
            case "rewarded":
                if (MoPubRewardedVideos.hasRewardedVideo(mopubKey)) {
                    MoPubRewardedVideos.showRewardedVideo(mopubKey);
                    return;
                }
                break;
            default:
                return;
        }
        AdManager2.getInstance().onShowFailed(true);
    }

    private void loadAd(Activity activity, int adId, int placementId) {
        switch (adType) {
            case "interstitial":
                loadInterstitial(activity, adId, placementId);
                break;
            case "rewarded":
                loadRewardedVideo(activity, adId, placementId);
                break;
            default:
                // Any type other than interstitial or rewarded fails the load at once.
                AdManager2.getInstance().onLoadFailed(adId, placementId, this);
        }
    }

    @Override
    public void show(final Activity activity, int adId) {
        final MoPubNetwork moPubNetwork = ((MoPubNetwork)getNetwork());
        // When the network delays showing, showAd runs later from the readiness callback instead
        // of now.
        if (moPubNetwork.isShowDelayed()) {
            moPubNetwork.runWhenReady(activity, new MoPubNetwork.MoPubReadyCallback() {
                @Override
                public void onReady() {
                    showAdFromCallback(MoPubAdapter.this, activity);
                }
            });
        } else {
            showAd(activity);
        }
    }

    @Override
    public void load(final Activity activity, final int adId, final int placementId) throws JSONException {
        mopubKey = AdManager2.adUnits.get(adId).json.getString("mopub_key");
        // type defaults to interstitial when absent, so a unit with only mopub_key loads an
        // interstitial.
        adType = AdManager2.adUnits.get(adId).json.optString("type", "interstitial");
        // On first use, the load waits until network initialization finishes; later loads go
        // straight to loadAd.
        if (!((MoPubNetwork)getNetwork()).isInitialized()) {
            ((MoPubNetwork)getNetwork()).initialize(activity, mopubKey, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadAdFromCallback(MoPubAdapter.this, activity, adId, placementId);
                }
            });
        } else {
            // initialize rewarded
            if (adType.equals("rewarded")) {
                ((MoPubNetwork)getNetwork()).initialize(activity, mopubKey, null);
            }
            loadAd(activity, adId, placementId);
        }
    }

    @VisibleForTesting
    public void loadInterstitial(Activity activity, final int adId, final int placementId) {
        interstitial = new MoPubInterstitial(activity, mopubKey);
        interstitial.setInterstitialAdListener(new MoPubInterstitialListener(this, adId, placementId));
        ((MoPubNetwork)getNetwork()).configureInterstitial(interstitial);

        // Keywords are attached only when user data isn't restricted and settings exist with
        // non-null keywords.
        UserSettings settings = BoostUtils.getUserSettings(activity);
        if (!AppodealConfig.userDataRestricted && settings != null) {
            String keywords = settings.getKeywords();
            if (keywords != null) {
                interstitial.setKeywords(keywords);
            }
        }
        interstitial.load();
    }

    @VisibleForTesting
    public void loadRewardedVideo(Activity activity, final int adId, final int placementId) {
        // Request parameters stay null, so the video loads without targeting, unless user data is
        // allowed and settings, location and keywords are all present.
        MoPubRewardedVideoManager.RequestParameters requestParameters = null;
        if (!AppodealConfig.userDataRestricted) {
            UserSettings settings = BoostUtils.getUserSettings(activity);
            Location location = BoostUtils.getLocation(activity);
            if (settings != null && location != null) {
                String keywords = settings.getKeywords();
                if (keywords != null) {
                    requestParameters = new MoPubRewardedVideoManager.RequestParameters(keywords, null, location, null);
                }
            }
        }
        // The rewarded listener is set globally, so callbacks carry the adId and placementId of
        // the latest load.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedListener(this, adId, placementId));
        MoPubRewardedVideos.loadRewardedVideo(mopubKey, requestParameters, new MediationSettings[0]);
    }

    @Override
    public void destroy() {
        // The interstitial is destroyed and cleared, so a later show finds it null and reports a
        // show failure.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    public static void showAdFromCallback(MoPubAdapter adapter, Activity activity) {
        adapter.showAd(activity);
    }

    public static void loadAdFromCallback(MoPubAdapter adapter, Activity activity, int adId, int placementId) {
        adapter.loadAd(activity, adId, placementId);
    }


}
