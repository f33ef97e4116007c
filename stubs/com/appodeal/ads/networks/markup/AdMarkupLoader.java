/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.markup;

import android.util.Pair;

import com.appodeal.ads.networks.ServerRequest;

import org.json.JSONObject;

/** Fetches an in-house interstitial's markup and size. */
public class AdMarkupLoader extends ServerRequest {
    public interface Callback {
        void onAdLoaded(Pair<String, Pair<Integer, Integer>> markupAndSize, int index, int requestId);

        void onAdFailed(int index, int requestId);
    }

    private final Callback callback;
    private final int index;
    private final int requestId;

    public AdMarkupLoader(Callback callback, int index, int requestId, String url) {
        super(url, 10000);
        this.callback = callback;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    protected void onResponse(String body) {
        JSONObject json = parse(body);
        String markup = json.optString("html", null);
        if (markup == null) {
            onFailure();
            return;
        }
        callback.onAdLoaded(new Pair<>(markup, new Pair<>(json.optInt("width", 320), json.optInt("height", 480))), index, requestId);
    }

    @Override
    protected void onFailure() {
        callback.onAdFailed(index, requestId);
    }
}
