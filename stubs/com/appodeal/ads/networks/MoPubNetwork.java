/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;
import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks MoPub readiness with one flag, which is set only inside the task handed to
 * MoPub.runOnMain; initialize ignores its activity and ad unit id. runWhenReady calls back at once
 * when that flag is set, and otherwise calls back after initialization finishes. Each alias method
 * calls its partner, the interstitial hooks are empty, getAdResponse always returns null, and
 * paused banner views are kept in a list without duplicates.
 */
public class MoPubNetwork extends AdNetwork {
    /** Told once the MoPub SDK can show. */
    public interface MoPubReadyCallback {
        void onReady();
    }

    private boolean initialized;
    private final List<MoPubView> pausedViews = new ArrayList<>();

    public MoPubNetwork() {
        super("mopub");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkInitialized() {
        return initialized;
    }

    /** Starts the SDK with an ad unit; the listener hears when it is ready. */
    public void initialize(Activity activity, String adUnitId, final SdkInitializationListener listener) {
        MoPub.runOnMain(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public void initSdk(Activity activity, String adUnitId, SdkInitializationListener listener) {
        initialize(activity, adUnitId, listener);
    }

    public boolean isShowDelayed() {
        return !initialized;
    }

    public boolean needsInit() {
        return !initialized;
    }

    public void runWhenReady(Activity activity, final MoPubReadyCallback callback) {
        if (initialized) {
            callback.onReady();
            return;
        }
        initialize(activity, null, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                callback.onReady();
            }
        });
    }

    public void init(Activity activity, MoPubReadyCallback callback) {
        runWhenReady(activity, callback);
    }

    public void beforeShow(Activity activity, MoPubInterstitial interstitial) {
    }

    public void bindInterstitial(Activity activity, MoPubInterstitial interstitial) {
        beforeShow(activity, interstitial);
    }

    public void configureInterstitial(MoPubInterstitial interstitial) {
    }

    public void setupInterstitial(MoPubInterstitial interstitial) {
        configureInterstitial(interstitial);
    }

    /** The loaded interstitial's server response; this SDK keeps none the core can read. */
    public AdResponse getAdResponse(MoPubInterstitial interstitial) {
        return null;
    }

    public JSONObject buildTracking(String adId, String impressionUrl, String clickUrl) {
        JSONObject tracking = new JSONObject();
        try {
            tracking.put("ad_id", adId);
            tracking.put("impression_url", impressionUrl);
            tracking.put("click_url", clickUrl);
        } catch (JSONException e) {
            return tracking;
        }
        return tracking;
    }

    public JSONObject getAdInfo(JSONObject adData, String adUnitId) {
        JSONObject info = new JSONObject();
        try {
            info.put("ad_unit_id", adUnitId);
            if (adData != null) {
                info.put("ad_data", adData);
            }
        } catch (JSONException e) {
            return info;
        }
        return info;
    }

    public void pauseView(MoPubView view) {
        if (view != null && !pausedViews.contains(view)) {
            pausedViews.add(view);
        }
    }

    public void resumeView(Activity activity, MoPubView view) {
        pausedViews.remove(view);
    }

    public boolean isPaused(MoPubView view) {
        return pausedViews.contains(view);
    }
}
