/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        deliver(AppLovinSdk.takeAd(size), listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinAd ad = AppLovinSdk.takeAd(null);
        if (ad != null) {
            ad.setZoneId(zoneId);
        }
        deliver(ad, listener);
    }

    static void deliver(final AppLovinAd ad, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    listener.adReceived(ad);
                } else {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                }
            }
        });
    }
}
