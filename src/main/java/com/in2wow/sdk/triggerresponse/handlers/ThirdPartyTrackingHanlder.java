/*
 * Sends the response's own url as a tracking hit, then one hit per tracker object in
 * progressTrackers, ordered by a TrackingOffsetComparator built around this response.
 * sortedTrackers copies the entries into a new list, so sorting never reorders progressTrackers
 * itself, and fire walks that list.
 */
package com.in2wow.sdk.triggerresponse.handlers;

import android.os.Parcel;

import com.in2wow.sdk.model.actions.TriggerResponse;

import ads.tracking.cache.TrackingCache;
import app.trigger.handlers.ThirdPartyTrackingHandlerCreator;
import app.trigger.handlers.TrackingOffsetComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Third-party tracking: every tracker url [{"url", "offset"}] is sent, in ascending offset order.
 */
public class ThirdPartyTrackingHanlder extends TriggerResponse {

    public static final ThirdPartyTrackingHandlerCreator CREATOR = new ThirdPartyTrackingHandlerCreator();

    public ThirdPartyTrackingHanlder(String url, String name, boolean allowRepeat) {
        super(url, name, allowRepeat);
    }

    public ThirdPartyTrackingHanlder(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unchecked")
    public List<JSONObject> sortedTrackers() {
        List<JSONObject> trackers = new ArrayList<>();
        if (progressTrackers != null) {
            for (int i = 0; i < progressTrackers.length(); i++) {
                // Entries that are not JSON objects are skipped; with no trackers the list stays
                // empty and only url is sent.
                JSONObject tracker = progressTrackers.optJSONObject(i);
                if (tracker != null) {
                    trackers.add(tracker);
                }
            }
        }
        Collections.sort(trackers, new TrackingOffsetComparator(this));
        return trackers;
    }

    @Override
    public void fire(TrackingCache cache) {
        // sendHit drops a null or non-http(s) url, so a tracker without "url" sends nothing.
        sendHit(cache, url);
        for (JSONObject tracker : sortedTrackers()) {
            sendHit(cache, tracker.optString("url", null));
        }
    }
}
