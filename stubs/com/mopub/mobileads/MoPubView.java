/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

/**
 * loadAd() reads MoPub.fill when called and, on the main thread, swaps in one blank View as the
 * creative; no refresh is ever scheduled whatever the autorefresh flag, and keywords and location
 * are stored but never sent.
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private boolean autorefresh = true;
    private BannerAdListener listener;
    private String keywords;
    private Location location;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        this.autorefresh = enabled;
    }

    public boolean getAutorefreshEnabled() {
        return autorefresh;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public BannerAdListener getBannerAdListener() {
        return listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void loadAd() {
        final boolean filled = MoPub.fill;
        MoPub.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (filled) {
                    removeAllViews();
                    addView(new View(getContext()));
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
