/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.mraid;

import com.appodeal.ads.networks.ServerRequest;
import com.appodeal.ads.utils.AdListener2;

import org.json.JSONObject;

/** Fetches an in-house creative's markup and size from its mraid_url. */
public class MraidHtmlRequest extends ServerRequest {
    public interface MraidHtmlRequestListener {
        void loadResult(AdListener2 response, int index, int requestId, String url);

        void onLoadFailed(int index, int requestId);
    }

    private final MraidHtmlRequestListener listener;
    private final int index;
    private final int requestId;

    public MraidHtmlRequest(MraidHtmlRequestListener listener, int index, int requestId, String url) {
        super(url, 10000);
        this.listener = listener;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    protected void onResponse(String body) {
        JSONObject json = parse(body);
        String html = json.optString("html", null);
        if (html == null || html.trim().isEmpty()) {
            onFailure();
            return;
        }
        listener.loadResult(new AdListener2(html, json.optInt("width"), json.optInt("height"), json.optBoolean("use_layout", true)), index, requestId, url);
    }

    @Override
    protected void onFailure() {
        listener.onLoadFailed(index, requestId);
    }
}
