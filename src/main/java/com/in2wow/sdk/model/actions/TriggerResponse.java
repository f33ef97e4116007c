package com.in2wow.sdk.model.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ads.tracking.cache.JavaScriptBuilder;
import ads.tracking.cache.TrackingCache;
import app.advertising.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What an ad does when one of its events fires (its "triggers"): send tracking hits, open a
 * landing page, hand over to the host. Parsed from the ad's trigger JSON:
 * {"type": ..., "url": ..., "name": ..., "redirect": bool, "allow_repeat": bool,
 * "trackers": [{"url", "offset"}]}. Travels in a Parcel inside event bundles.
 */
public abstract class TriggerResponse implements Parcelable {
    public final String url;
    public final String name;
    /** A click opens the url outside the app (browser) instead of the SDK's web view. */
    public boolean redirect = false;
    /** The event may fire this response again after its first time. */
    public boolean allowRepeat = false;
    /** Progress trackers [{"url", "offset"(ms)}] for the video progress tracker; null when none. */
    public JSONArray progressTrackers = null;

    public TriggerResponse(String url, String name, boolean allowRepeat) {
        this.url = url;
        this.name = name;
        this.allowRepeat = allowRepeat;
    }

    public TriggerResponse(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.redirect = in.readInt() == 1;
        this.allowRepeat = in.readInt() == 1;
        String trackers = in.readString();
        try {
            this.progressTrackers = trackers != null ? new JSONArray(trackers) : null;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(redirect ? 1 : 0);
        dest.writeInt(allowRepeat ? 1 : 0);
        dest.writeString(progressTrackers != null ? progressTrackers.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    /** Runs the response: its tracking hits go through the retrying tracking cache. */
    public abstract void fire(TrackingCache cache);

    /**
     * Builds the response of one trigger JSON by its "type": "redirect" (open the url), "install",
     * "custom" (handed to the host), "third_party_tracking" (the trackers) or "common" (one tracking
     * hit, also for a missing type). Null for an unknown type or a response with neither url nor
     * trackers.
     */
    public static TriggerResponse parse(JSONObject json) {
        String type = json.optString("type", "common");
        String url = json.optString("url", null);
        String name = json.optString("name", null);
        boolean allowRepeat = json.optBoolean("allow_repeat", false);
        JSONArray trackers = json.optJSONArray("trackers");
        if (url == null && trackers == null) {
            return null;
        }
        TriggerResponse response;
        switch (type) {
            case "common":
                response = new com.in2wow.sdk.triggerresponse.handlers.CommonHandler(url, name, allowRepeat);
                break;
            case "redirect":
                response = new com.in2wow.sdk.triggerresponse.handlers.RedirectHandler(url, name, allowRepeat);
                break;
            case "install":
                response = new com.in2wow.sdk.triggerresponse.handlers.InstallHandler(url, name, allowRepeat);
                break;
            case "custom":
                response = new com.in2wow.sdk.triggerresponse.handlers.CustomHandler(url, name, allowRepeat);
                break;
            case "third_party_tracking":
                response = new com.in2wow.sdk.triggerresponse.handlers.ThirdPartyTrackingHanlder(url, name, allowRepeat);
                break;
            default:
                return null;
        }
        response.redirect = json.optBoolean("redirect", false);
        response.progressTrackers = trackers;
        return response;
    }

    /** Queues a GET of url, its [MACRO]s filled from the cache's event and the SDK, when it is an http(s) URL. */
    public static void sendHit(TrackingCache cache, String url) {
        if (cache != null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            JavaScriptBuilder.enqueue(cache, "GET", JavaScriptBuilder.build(url, cache.getSettings(), cache.cacheConfig), null);
        }
    }

    /**
     * Opens a click-through url: in the browser when redirect is set, else in the SDK's web view
     * (which keeps serving paused for guardTime ms after it closes).
     */
    public static void openUrl(boolean redirect, Context context, long guardTime, String url, String title) {
        if (url == null || context == null) {
            return;
        }
        Intent intent;
        if (redirect) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent(context, com.torrobex.sdk.WebViewActivity.class);
            intent.putExtra(com.torrobex.sdk.WebViewActivity.EXTRA_URL, url);
            intent.putExtra(com.torrobex.sdk.WebViewActivity.EXTRA_TITLE, title);
            intent.putExtra(com.torrobex.sdk.WebViewActivity.EXTRA_GUARD_TIME, guardTime);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
