/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.webkit.WebView;

public class WebAdTracker {
    public final WebView webView;
    public boolean tracking = false;

    public WebAdTracker(WebView webView) {
        this.webView = webView;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
