/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public class MoatFactoryImpl extends MoatFactory {
    @Override
    public NativeDisplayTracker createNativeDisplayTracker(View view, Map<String, String> metadata) {
        NativeDisplayTracker tracker = new NativeDisplayTracker(view, metadata);
        synchronized (ViewTrackerRegistry.getInstance()) {
            ViewTrackerRegistry.getInstance().trackers.add(tracker);
        }
        return tracker;
    }

    @Override
    public WebAdTracker createWebAdTracker(WebView wv) {
        return new WebAdTracker(wv);
    }

    @Override
    public <T> T getPlugin(MoatPlugin<T> plugin) {
        T tracker = plugin.getTracker();
        return tracker != null ? tracker : plugin.getDefaultTracker();
    }
}
