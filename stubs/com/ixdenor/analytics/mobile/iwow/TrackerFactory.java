/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import com.ixdenor.analytics.mobile.iwow.internal.tracker.TrackerProvider;

public final class TrackerFactory {
    private TrackerFactory() {
    }

    public interface Builder<T> {
        TrackerProvider<T> build();
    }

    /** The built tracker, or defaults when building fails or gives none. */
    public static <T> T create(Builder<T> builder, T defaults) {
        try {
            TrackerProvider<T> provider = builder.build();
            T tracker = provider != null ? provider.get() : null;
            return tracker != null ? tracker : defaults;
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return defaults;
        }
    }
}
