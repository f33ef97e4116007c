/*
 * Loads and manages a MoPub banner for one placement and slot. load reads the ad unit key and size
 * from the placement's JSON and rejects sizes above AdManager3's maximum. It then either
 * initializes the MoPub network first and loads from that callback, or loads at once. loadBanner
 * builds a MoPubView with autorefresh off, attaches a MoPubBannerListener, pauses the view and
 * adds keywords and location unless user data is disabled. show resumes the view once this object
 * is registered with AdLifecycleTracker, after which the activity pause and resume callbacks drive
 * it; destroy unregisters and releases the view.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdLifecycleTracker;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.UserSettings;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;

public class MoPubBannerAd extends AdNetworkBase implements Application.ActivityLifecycleCallbacks {
    public MoPubView mopubView;

    public MoPubBannerAd(AdAdapterConfig config) {
        super(config);
    }

    /**
     * Static entry point used by the initialization callback in load, so the banner is built only
     * after MoPub reports that initialization has finished.
     */
    public static void loadBannerOn(final MoPubBannerAd mopubBannerAd, final Context context, final String mopubKey, final int placement, final int slot) {
        mopubBannerAd.loadBanner(context, mopubKey, placement, slot);
    }

    private void loadBanner(final Context context, final String mopubKey, int placement, int slot) {
        // Autorefresh is off, so a banner is fetched only through the explicit loadAd below; the
        // listener carries placement and slot so its results are reported against the right
        // request.
        mopubView = new MoPubView(context);
        mopubView.setAdUnitId(mopubKey);
        mopubView.setAutorefreshEnabled(false);
        mopubView.setBannerAdListener(new MoPubBannerListener(this, placement, slot));
        ((MoPubNetwork) getNetwork()).pauseView(mopubView);
        // Keywords and location are attached only when user data is allowed and each value is
        // non-null; otherwise the request goes out without them.
        if (!AppodealConfig.userDataDisabled) {
            UserSettings settings = AdUtils.getUserSettings(context);
            if (settings != null) {
                String kw = settings.getKeywords();
                if (kw != null) mopubView.setKeywords(kw);
            }
            Location location = AdUtils.getLocation(context);
            if (location != null) mopubView.setLocation(location);
        }
        mopubView.loadAd();
    }

    @Override
    public void load(final Activity activity, final int placement, final int slot) throws JSONException {
        int sdkInt = Build.VERSION.SDK_INT;
        // The key is required: getString throws JSONException when mopub_key is missing, so the
        // whole load fails before any view exists, while width and height fall back to 320 and 50.
        final String mopubKey = AdManager3.adUnits.get(placement).json.getString("mopub_key");
        int width = AdManager3.adUnits.get(placement).json.optInt("width", 320);
        // height goes into the inherited field, while width stays local and is used only for the
        // size check.
        height = AdManager3.adUnits.get(placement).json.optInt("height", 50);
        // Example: a 728x90 unit fails here when the maximum width is 320, and loading stops
        // before any SDK work.
        if (width > AdManager3.getMaxWidth() || height > AdManager3.getMaxHeight()) {
            AdManager3.getInstance().onFailed(placement, slot, this);
            return;
        }
        // When the SDK is not yet initialized, loading waits for onInitializationFinished;
        // otherwise loadBanner runs right away on the calling thread.
        if (!((MoPubNetwork) getNetwork()).isInitialized()) {
            ((MoPubNetwork) getNetwork()).initialize(activity, mopubKey, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadBannerOn(MoPubBannerAd.this, activity, mopubKey, placement, slot);
                }
            });
        } else loadBanner(activity, mopubKey, placement, slot);
    }

    @Override
    public void show(Activity activity, int placement, AdManager3.AdData ad, boolean isFullScreen, AdManager3.AdData nextAd) {
        super.show(activity, placement, ad, isFullScreen, nextAd);
        // The view is resumed only when AdLifecycleTracker.register returns true.
        if (AdLifecycleTracker.register(this)) ((MoPubNetwork) getNetwork()).resumeView(activity, mopubView);
    }

    @Override
    public void destroy() {
        AdLifecycleTracker.unregister(this);
        // The view is destroyed and cleared, so getAdView returns null afterwards.
        if (mopubView != null) {
            mopubView.destroy();
            mopubView = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ((MoPubNetwork) getNetwork()).pauseView(mopubView);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ((MoPubNetwork) getNetwork()).resumeView(activity, mopubView);
    }

    /**
     * Only pause and resume affect the banner; the other lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public ViewGroup getAdView() {
        // Null before the first loadBanner and after destroy.
        return mopubView;
    }
}
