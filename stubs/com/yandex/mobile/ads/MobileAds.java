/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

public final class MobileAds {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    static void answer(final boolean hasBlockId, final Answer answer) {
        final boolean filled = fill && hasBlockId;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    answer.loaded();
                } else {
                    answer.failed(hasBlockId ? new AdRequestError(AdRequestError.Code.NO_FILL, "Ad request completed successfully, but there are no ads available.")
                            : new AdRequestError(AdRequestError.Code.INVALID_REQUEST, "Block ID is not set"));
                }
            }
        });
    }

    interface Answer {
        void loaded();

        void failed(AdRequestError error);
    }
}
