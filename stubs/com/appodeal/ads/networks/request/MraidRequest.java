/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.request;

import com.appodeal.ads.networks.ServerRequest;

import org.json.JSONObject;

/** Asks the in-house server for an interstitial. With no listener it only calls the URL (a tracking call). */
public class MraidRequest extends ServerRequest {
    public interface MraidRequestListener {
        void notifyFailed(int index, int requestId);

        void onResponse(MraidData data, int index, int requestId);
    }

    private final MraidRequestListener listener;
    private final int index;
    private final int requestId;
    private final String markup;
    private final boolean notifyFailure;

    public MraidRequest(MraidRequestListener listener, int index, int requestId, String url, String markup, boolean notifyFailure) {
        super(url, 10000);
        this.listener = listener;
        this.index = index;
        this.requestId = requestId;
        this.markup = markup;
        this.notifyFailure = notifyFailure;
    }

    @Override
    protected void onResponse(String body) {
        if (listener == null) {
            return;
        }
        JSONObject json = parse(body);
        listener.onResponse(new MraidData(markup, json.optString("click_url", null), json.optString("tracking_url", null), json.optString("html", null), json.optInt("width", 320), json.optInt("height", 480)), index, requestId);
    }

    @Override
    protected void onFailure() {
        if (listener != null && notifyFailure) {
            listener.notifyFailed(index, requestId);
        }
    }
}
