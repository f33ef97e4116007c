package com.in2wow.sdk.triggerresponse.handlers;

import android.os.Parcel;

import com.in2wow.sdk.model.actions.TriggerResponse;

import ads.tracking.cache.TrackingCache;
import app.trigger.handlers.InstallHandlerCreator;

/**
 * App-install click: its url (the store link) is sent as a tracking hit and opened by the click handling.
 */
public class InstallHandler extends TriggerResponse {

    public static final InstallHandlerCreator CREATOR = new InstallHandlerCreator();

    public InstallHandler(String url, String name, boolean allowRepeat) {
        super(url, name, allowRepeat);
    }

    public InstallHandler(Parcel in) {
        super(in);
    }

    @Override
    public void fire(TrackingCache cache) {
        sendHit(cache, url);
    }
}
