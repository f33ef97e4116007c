package com.in2wow.sdk.triggerresponse.handlers;

import android.os.Parcel;

import com.in2wow.sdk.model.actions.TriggerResponse;

import ads.tracking.cache.TrackingCache;
import app.trigger.handlers.CommonHandlerCreator;

/**
 * Sends its url as one tracking hit (names of SDK events, which are not URLs, send nothing).
 */
public class CommonHandler extends TriggerResponse {

    public static final CommonHandlerCreator CREATOR = new CommonHandlerCreator();

    public CommonHandler(String url, String name, boolean allowRepeat) {
        super(url, name, allowRepeat);
    }

    public CommonHandler(Parcel in) {
        super(in);
    }

    @Override
    public void fire(TrackingCache cache) {
        sendHit(cache, url);
    }
}
