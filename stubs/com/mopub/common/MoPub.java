/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.common;

public class MoPub {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    public static void runOnMain(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
