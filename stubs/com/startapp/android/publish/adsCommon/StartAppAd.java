/* Stand-in for the StartApp SDK (3.x, com.startapp.android.publish; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as StartAppAd.fill says. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppAd extends Ad {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;
    /** The lowest eCPM the network can fill at; a load asking a higher floor is not filled. */
    public static volatile double availableCpm = Double.MAX_VALUE;

    private static volatile boolean splashDisabled;

    private final Context context;
    private VideoListener videoListener;
    private AdMode adMode;
    private boolean ready;

    public enum AdMode { AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, VIDEO, OVERLAY }

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static boolean isSplashDisabled() {
        return splashDisabled;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean loadAd(AdMode adMode, AdPreferences preferences, final AdEventListener listener) {
        this.adMode = adMode;
        final boolean filled = fill && (preferences == null || preferences.getMinCpm() == null || preferences.getMinCpm() <= availableCpm);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    errorMessage = "No ad";
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a ready ad: displayed, a video played to its end, then hidden when the user closes it. */
    public boolean showAd(AdDisplayListener listener) {
        if (!ready) {
            if (listener != null) listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        if (listener != null) listener.adDisplayed(this);
        if ((adMode == AdMode.VIDEO || adMode == AdMode.REWARDED_VIDEO) && videoListener != null) {
            videoListener.onVideoCompleted();
        }
        if (listener != null) listener.adHidden(this);
        return true;
    }
}
