/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.mraid;

import android.app.Activity;

import com.appodeal.ads.networks.ServerRequest;

/** Fetches an in-house creative's markup, within the speed limit in seconds. */
public class MraidUrlRequest extends ServerRequest {
    public interface MraidUrlRequestListener {
        void loadHtml(String html, int index, int requestId);

        void onLoadFailed(int index, int requestId);
    }

    private final MraidUrlRequestListener listener;
    private final int index;
    private final int requestId;

    public MraidUrlRequest(Activity activity, MraidUrlRequestListener listener, int index, int requestId, String url, int timeoutSeconds) {
        super(url, Math.max(1, timeoutSeconds) * 1000);
        this.listener = listener;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    protected void onResponse(String body) {
        String html = parse(body).optString("html", null);
        if (html == null || html.trim().isEmpty()) {
            onFailure();
            return;
        }
        listener.loadHtml(html, index, requestId);
    }

    @Override
    protected void onFailure() {
        listener.onLoadFailed(index, requestId);
    }
}
