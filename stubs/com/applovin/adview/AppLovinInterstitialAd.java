/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                if (ad != null && displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        };
    }
}
