/* Stand-in for the StartApp SDK (3.x, com.startapp.android.publish; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as StartAppAd.fill says. */
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

public class BannerStandard extends RelativeLayout {
    private final AdPreferences preferences;
    private final BannerListener listener;

    public BannerStandard(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.preferences = preferences;
        this.listener = listener;
    }

    /** Requests the banner; the view normally does this itself once attached. */
    private void initBanner() {
        final boolean filled = StartAppAd.fill && (preferences == null || preferences.getMinCpm() == null || preferences.getMinCpm() <= StartAppAd.availableCpm);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    removeAllViews();
                    addView(new View(getContext()));
                    listener.onReceiveAd(BannerStandard.this);
                } else {
                    listener.onFailedToReceiveAd(BannerStandard.this);
                }
            }
        });
    }
}
