package com.in2wow.sdk.triggerresponse.handlers;

import android.os.Parcel;

import com.in2wow.sdk.model.actions.TriggerResponse;

import ads.tracking.cache.TrackingCache;
import app.trigger.handlers.CustomHandlerCreator;

/**
 * A host-defined action: its url is sent as a tracking hit; the host reads name.
 */
public class CustomHandler extends TriggerResponse {

    public static final CustomHandlerCreator CREATOR = new CustomHandlerCreator();

    public CustomHandler(String url, String name, boolean allowRepeat) {
        super(url, name, allowRepeat);
    }

    public CustomHandler(Parcel in) {
        super(in);
    }

    @Override
    public void fire(TrackingCache cache) {
        sendHit(cache, url);
    }
}
