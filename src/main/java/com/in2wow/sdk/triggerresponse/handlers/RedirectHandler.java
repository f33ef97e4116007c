package com.in2wow.sdk.triggerresponse.handlers;

import android.os.Parcel;

import com.in2wow.sdk.model.actions.TriggerResponse;

import ads.tracking.cache.TrackingCache;
import app.trigger.handlers.RedirectHandlerCreator;

/**
 * Click that leaves the app: its tracking url is sent; redirect tells the click handling to open the browser.
 */
public class RedirectHandler extends TriggerResponse {

    public static final RedirectHandlerCreator CREATOR = new RedirectHandlerCreator();

    public RedirectHandler(String url, String name, boolean allowRepeat) {
        super(url, name, allowRepeat);
    }

    public RedirectHandler(Parcel in) {
        super(in);
    }

    @Override
    public void fire(TrackingCache cache) {
        sendHit(cache, url);
    }
}
