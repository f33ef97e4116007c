/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.util.Log;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Exception e) {
        Log.w("Moat", "exception", e);
    }
}
