/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public final class AdRegistration {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static volatile String appKey;
    private static volatile boolean testing;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static boolean isTestingEnabled() {
        return testing;
    }

    static void answer(final Ad ad, final AdListener listener, final AdProperties.AdType adType, final Runnable onFill) {
        final boolean filled = fill && appKey != null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    onFill.run();
                    listener.onAdLoaded(ad, new AdProperties(adType));
                } else {
                    listener.onAdFailedToLoad(ad, new AdError(appKey == null ? AdError.ErrorCode.REQUEST_ERROR : AdError.ErrorCode.NO_FILL, appKey == null ? "No application key" : "No ad"));
                }
            }
        });
    }
}
