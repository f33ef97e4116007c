/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/** The do-nothing analytics and factory used when the real ones cannot be made. */
public final class PlayerControls {
    private PlayerControls() {
    }

    public static class NoOpMoatAnalytics extends MoatAnalytics {
        @Override
        public void start(MoatOptions options, Application app) {
        }

        @Override
        public void setPartnerCode(String partnerCode) {
        }
    }

    public static class NoOpMoatFactory extends MoatFactory {
        @Override
        public NativeDisplayTracker createNativeDisplayTracker(View view, Map<String, String> metadata) {
            return new NativeDisplayTracker(view, metadata);
        }

        @Override
        public WebAdTracker createWebAdTracker(WebView wv) {
            return new WebAdTracker(wv);
        }

        @Override
        public <T> T getPlugin(MoatPlugin<T> plugin) {
            return plugin.getDefaultTracker();
        }
    }
}
