/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.log.Logger;

/** The public facade: initialization, network switches and the native ads cache. */
public class Appodeal {
    public static final int NONE = 0;
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int REWARDED_VIDEO = 128;
    public static final int MREC = 256;
    public static final int NATIVE = 512;
    public static final int ALL = 1023;

    public static Context context;
    public static Activity currentActivity;

    private static volatile String appKey;
    private static volatile int initializedTypes;
    private static volatile boolean muteVideosIfCallsMuted;

    public static String getVersion() {
        return "2.5.10";
    }

    public static void initialize(Activity activity, String key, int adTypes, boolean hasConsent) {
        context = activity.getApplicationContext();
        currentActivity = activity;
        appKey = key;
        AdUtils.setConsent(hasConsent);
        initializedTypes |= adTypes;
        if ((adTypes & NATIVE) != 0) {
            Native.initialize(activity, key);
        }
    }

    public static boolean isInitialized(int adType) {
        return appKey != null && (initializedTypes & adType) == adType;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        Native.callbacks = callbacks;
    }

    public static void disableNetwork(Context context, String network, int adTypes) {
        AdNetwork.get(network).disable(adTypes);
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
        muteVideosIfCallsMuted = mute;
    }

    public static boolean isMuteVideosIfCallsMuted() {
        return muteVideosIfCallsMuted;
    }

    /** Takes up to count loaded native ads out of the cache; the core then loads more. */
    public static List<NativeAd> getNativeAds(int count) {
        return Native.takeAds(count);
    }

    public static void log(String message) {
        Logger.FOREST.debug("Appodeal: " + message);
    }

    public static void logException(Throwable throwable) {
        Logger.FOREST.logError(throwable, "Appodeal");
    }
}
