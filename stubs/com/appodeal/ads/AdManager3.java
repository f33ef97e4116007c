/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.util.DisplayMetrics;

import com.appodeal.ads.segments.AdSegment;

import java.util.ArrayList;
import java.util.List;

/** The banner (320x50, 728x90) manager. */
public class AdManager3 {
    public static final List<AdUnit> adUnits = new ArrayList<>();
    public static final List<AdRequest2> requests = new ArrayList<>();
    public static volatile AdSegment segment;
    public static volatile boolean smartBanners;
    public static volatile boolean fullWidth;
    public static final ViewEvents events = new ViewEvents();

    private static final AdManager3 instance = new AdManager3();
    private boolean skipped;

    /** What the core shows a banner with. */
    public static class AdData {
        public final int index;

        public AdData(int index) {
            this.index = index;
        }
    }

    public static AdManager3 getCallback() {
        return instance;
    }

    public static AdManager3 getInstance() {
        return instance;
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isTablet() {
        if (Appodeal.context == null) {
            return false;
        }
        DisplayMetrics metrics = Appodeal.context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600;
    }

    /** The widest banner in dp: the screen width. */
    public static int getMaxWidth() {
        if (Appodeal.context == null) {
            return 320;
        }
        DisplayMetrics metrics = Appodeal.context.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /** The tallest banner in dp. */
    public static int getMaxHeight() {
        return isTablet() ? 90 : 50;
    }

    /** Debug list choice: loads the picked network for the unit. */
    public static void openItem(String network, boolean load, int index, boolean selected) {
        events.record("selected:" + network, index, null);
    }

    public void onLoaded(int index, int requestId, AdNetworkBase adapter) {
        skipped = false;
        events.record("loaded", index, adapter);
    }

    public void onLoadedSmart(int index, int requestId, AdNetworkBase adapter, boolean smart) {
        onLoaded(index, requestId, adapter);
    }

    public void onFailed(int index, int requestId, AdNetworkBase adapter) {
        events.record("failed", index, adapter);
    }

    public void onShown(int index, AdNetworkBase adapter) {
        events.record("shown", index, adapter);
    }

    public void onClicked(int index, AdNetworkBase adapter) {
        events.record("clicked", index, adapter);
    }

    /** The loaded banner had nothing to show: the show is skipped. */
    public void setSkipped(boolean value) {
        skipped = value;
        if (value) {
            events.record("skipped", -1, null);
        }
    }

    public boolean isSkipped() {
        return skipped;
    }
}
