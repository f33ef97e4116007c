/* Stand-in for the Ogury (Presage) SDK (3.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Presage.fill says. */
package io.presage.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.Presage;

public class PresageInterstitial {
    public static final int ERROR_CODE_NOT_STARTED = 2;

    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context) {
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        final boolean started = Presage.getInstance().isStarted();
        final boolean filled = Presage.fill && started;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (callback == null) {
                    return;
                }
                if (!started) {
                    callback.onAdError(ERROR_CODE_NOT_STARTED);
                } else if (filled) {
                    callback.onAdAvailable();
                    callback.onAdLoaded();
                } else {
                    callback.onAdNotAvailable();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (callback != null) callback.onAdDisplayed();
    }
}
