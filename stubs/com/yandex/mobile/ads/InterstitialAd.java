/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String blockId;
    private InterstitialEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public InterstitialEventListener getInterstitialEventListener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(blockId != null, new MobileAds.Answer() {
            @Override
            public void loaded() {
                loaded = true;
                if (listener != null) listener.onInterstitialLoaded();
            }

            @Override
            public void failed(AdRequestError error) {
                if (listener != null) listener.onInterstitialFailedToLoad(error);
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
        if (listener != null) listener.onInterstitialShown();
    }
}
