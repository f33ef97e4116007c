/* Stand-in for the AdColony SDK (3.3.x, not served on Maven Central): only the members the mediation adapters call. No network: a request is filled or not as AdColony.fill says. */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    /** Whether requests are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static volatile AdColonyRewardListener rewardListener;
    private static volatile String appId;
    private static volatile AdColonyAppOptions appOptions;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String id, String... zoneIds) {
        appId = id;
        appOptions = options;
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    public static boolean isConfigured() {
        return appId != null;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (appId == null) {
            return false;
        }
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }
}
