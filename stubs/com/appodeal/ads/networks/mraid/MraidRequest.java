/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.mraid;

import android.util.Pair;

import com.appodeal.ads.networks.ServerRequest;

import org.json.JSONObject;

/**
 * Asks the in-house server for a banner. With no listener it only calls the URL (a tracking or
 * fallback call).
 */
public class MraidRequest extends ServerRequest {
    public interface MraidRequestListener {
        void onAdFailed(int index, int requestId);

        void onLoaded(MraidData data, int index, int requestId);

        void onRetry(int index);
    }

    public interface Callback {
        void onRequestFailed(int index, int requestId);

        void onAdInfoLoaded(Pair<String, Pair<Integer, Integer>> markupAndSize, int index, int requestId);
    }

    private final MraidRequestListener listener;
    private final Callback callback;
    private final int index;
    private final int requestId;
    private final String htmlData;
    private final boolean triggerOnAdFail;

    public MraidRequest(MraidRequestListener listener, int index, int requestId, String url, String htmlData, boolean triggerOnAdFail) {
        super(url, 10000);
        this.listener = listener;
        this.callback = null;
        this.index = index;
        this.requestId = requestId;
        this.htmlData = htmlData;
        this.triggerOnAdFail = triggerOnAdFail;
    }

    public MraidRequest(Callback callback, int index, int requestId, String url) {
        super(url, 10000);
        this.listener = null;
        this.callback = callback;
        this.index = index;
        this.requestId = requestId;
        this.htmlData = null;
        this.triggerOnAdFail = true;
    }

    @Override
    protected void onResponse(String body) {
        JSONObject json = parse(body);
        String markup = json.optString("html", null);
        if (callback != null) {
            if (markup == null) {
                onFailure();
            } else {
                callback.onAdInfoLoaded(new Pair<>(markup, new Pair<>(json.optInt("width", 320), json.optInt("height", 50))), index, requestId);
            }
        } else if (listener != null) {
            listener.onLoaded(new MraidData(htmlData, json.optString("url", null), json.optString("fallback_url", null), json.optInt("width", 320), json.optInt("height", 50), markup), index, requestId);
        }
    }

    @Override
    protected void onFailure() {
        if (callback != null) {
            callback.onRequestFailed(index, requestId);
        } else if (listener != null && triggerOnAdFail) {
            listener.onAdFailed(index, requestId);
        }
    }
}
