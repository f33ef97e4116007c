/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

public enum MoatAdEventType {
    AD_EVT_START,
    AD_EVT_FIRST_QUARTILE,
    AD_EVT_MID_POINT,
    AD_EVT_THIRD_QUARTILE,
    AD_EVT_COMPLETE,
    AD_EVT_PLAYING,
    AD_EVT_PAUSED,
    AD_EVT_STOPPED
}
