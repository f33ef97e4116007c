/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String blockId;
    private AdSize adSize;
    private AdEventListener listener;
    private boolean autoRefresh = true;

    public AdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getAdEventListener() {
        return listener;
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        this.autoRefresh = enabled;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(blockId != null && adSize != null, new MobileAds.Answer() {
            @Override
            public void loaded() {
                removeAllViews();
                addView(new View(getContext()));
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void failed(AdRequestError error) {
                if (listener != null) listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
