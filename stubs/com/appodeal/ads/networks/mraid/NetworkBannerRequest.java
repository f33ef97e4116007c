/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.mraid;

import android.util.Pair;

import com.appodeal.ads.networks.ServerRequest;

import org.json.JSONObject;

/** Asks an in-house network for a banner's markup; the answer may carry a token for later requests. */
public class NetworkBannerRequest extends ServerRequest {
    public interface NetworkBannerRequestListener {
        void onLoaded(Pair<String, String> markupAndToken, int index, int requestId);

        void onAdFailed(int index, int requestId);
    }

    private final NetworkBannerRequestListener listener;
    private final int index;
    private final int requestId;
    private final String token;

    public NetworkBannerRequest(NetworkBannerRequestListener listener, int index, int requestId, String url, String token) {
        super(url, 10000);
        this.listener = listener;
        this.index = index;
        this.requestId = requestId;
        this.token = token;
    }

    @Override
    protected void onResponse(String body) {
        JSONObject json = parse(body);
        String markup = json.optString("html", null);
        if (markup == null) {
            onFailure();
            return;
        }
        listener.onLoaded(new Pair<>(markup, json.optString("token", null)), index, requestId);
    }

    @Override
    protected void onFailure() {
        listener.onAdFailed(index, requestId);
    }
}
