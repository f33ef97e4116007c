/* Stand-in for the InMobi SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as InMobiSdk.fill says. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Fills the banner with a blank child view on the main thread. The auto-refresh flag is stored but
 * never read, so unlike the InMobi SDK the banner never reloads on its own.
 */
public final class InMobiBanner extends RelativeLayout {
    private final long placementId;
    private BannerAdListener listener;
    private boolean autoRefresh = true;
    private Map<String, String> extras;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setEnableAutoRefresh(boolean enable) {
        this.autoRefresh = enable;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /** A filled load renders the creative as the banner's child; a no-fill leaves it empty. */
    public void load() {
        final boolean filled = InMobiSdk.fill && InMobiSdk.isInitialized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    removeAllViews();
                    addView(new View(getContext()));
                    if (listener != null) listener.onAdLoadSucceeded(InMobiBanner.this);
                } else if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiSdk.isInitialized() ? InMobiAdRequestStatus.StatusCode.NO_FILL : InMobiAdRequestStatus.StatusCode.REQUEST_INVALID));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }
}
