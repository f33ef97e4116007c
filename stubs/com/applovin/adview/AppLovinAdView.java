/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private AppLovinAdClickListener clickListener;
    private boolean autoDestroy = true;
    private AppLovinAd renderedAd;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (renderedAd != null && clickListener != null) {
                    clickListener.adClicked(renderedAd);
                }
            }
        });
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public boolean isAutoDestroy() {
        return autoDestroy;
    }

    public void renderAd(AppLovinAd ad) {
        this.renderedAd = ad;
    }

    public AppLovinAd getRenderedAd() {
        return renderedAd;
    }

    public void destroy() {
        renderedAd = null;
        removeAllViews();
    }
}
