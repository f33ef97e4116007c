/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

public class MoatAdEvent {
    public static final Double VOLUME_MUTED = 0.0;
    public static final Double VOLUME_UNMUTED = 1.0;
    /** No volume given with the event. */
    public static final Double VOLUME_UNSET = Double.NaN;

    public final MoatAdEventType eventType;
    public final Integer adPlayhead;
    public final Double adVolume;

    public MoatAdEvent(MoatAdEventType eventType, Integer adPlayhead, Double adVolume) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
        this.adVolume = adVolume;
    }
}
