/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.chartboost.sdk.CBError;
import com.chartboost.sdk.ChartboostDelegate;

/** Turns Chartboost's delegate calls into interstitial manager events. */
public class ChartboostCallbacks {
    private static final ChartboostCallbacks instance = new ChartboostCallbacks();

    public static ChartboostCallbacks getInstance() {
        return instance;
    }

    public ChartboostDelegate create(final AdNetworkBase2 adapter, final int index, final int requestId) {
        return new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                AdManager4.getCallback().onLoaded(index, requestId, adapter);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                AdManager4.getCallback().onLoadFailed(index, requestId, adapter);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                AdManager4.getCallback().onShown(index, adapter);
            }

            @Override
            public void didClickInterstitial(String location) {
                AdManager4.getCallback().onClicked(index, adapter);
            }

            @Override
            public void didDismissInterstitial(String location) {
                AdManager4.getCallback().onClosed(index, adapter);
            }
        };
    }
}
