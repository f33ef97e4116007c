/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.util.Log;

public final class MoatLog {
    private MoatLog() {
    }

    public static void log(int priority, String tag, Object source, String message) {
        Log.println(priority, tag, (source != null ? source.getClass().getSimpleName() + ": " : "") + message);
    }
}
