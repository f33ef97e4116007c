package com.torrobex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Base of the public ad objects (interstitial, rewarded video): what a host may ask of a loaded
 * ad, and how listener events are delivered (inline on the main thread when the load had no
 * timeout, else posted to it).
 */
public abstract class Ad {
    /** The timeout of the last load request; 0 lets listener events run inline on the main thread. */
    public long loadTimeout = 0;

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public abstract void destroy();

    public abstract Rect getSize();

    public abstract void setSize(Rect size);

    public abstract String getToken();

    public abstract boolean isValid();

    public abstract boolean hasVideoContent();

    public abstract long getTotalFileSize();

    public abstract String getEngageUrl();

    public abstract int getAdId();

    public abstract String getPlacement();

    public abstract JSONObject getExtra();

    public abstract String getCampaignId();

    public abstract long getAdBreakValue();

    public abstract int getCuePointType();

    public abstract long getCuePointValue();

    public abstract void setCuePointValue(long value);

    public abstract void setCuePointProgressTime(long progressTime);

    public abstract int getAdBreakType();

    public abstract long getCuePointProgressTime();

    public abstract String getVideoCoverPath(Context context);

    public abstract int getPlace();

    public abstract int getAdSeqNum();
}
