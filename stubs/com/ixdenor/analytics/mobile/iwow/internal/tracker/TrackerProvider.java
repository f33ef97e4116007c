/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow.internal.tracker;

public class TrackerProvider<T> {
    public final T tracker;

    public TrackerProvider(T tracker) {
        this.tracker = tracker;
    }

    public T get() {
        return tracker;
    }
}
