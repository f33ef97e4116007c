/* Stand-in for the Chartboost SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a cache request is filled or not as Chartboost.fill says. */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    /** Whether cache requests are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static final Set<String> cached = new HashSet<>();
    private static volatile ChartboostDelegate delegate;
    private static volatile String appId;

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static boolean isStarted() {
        return appId != null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        final boolean filled = fill && appId != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChartboostDelegate current = delegate;
                if (filled) {
                    synchronized (Chartboost.class) {
                        cached.add(location);
                    }
                    if (current != null) current.didCacheInterstitial(location);
                } else if (current != null) {
                    current.didFailToLoadInterstitial(location, appId == null ? CBError.CBImpressionError.SESSION_NOT_STARTED : CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    /**
     * A cached location is reported as displayed at once, and no click, close or dismiss callback
     * ever follows; the Chartboost SDK reports close and dismiss when the user leaves the ad.
     */
    public static void showInterstitial(String location) {
        boolean had;
        synchronized (Chartboost.class) {
            had = cached.remove(location);
        }
        ChartboostDelegate current = delegate;
        if (current == null) {
            return;
        }
        if (had) {
            current.didDisplayInterstitial(location);
        } else {
            current.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }
}
