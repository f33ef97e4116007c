/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;

import org.json.JSONObject;

/**
 * Fetches an in-house creative from its URL on a background thread and hands the answer to the
 * main thread. The server answers with a JSON object, or with the bare markup.
 */
public abstract class ServerRequest {
    protected final String url;
    private final int timeoutMillis;

    protected ServerRequest(String url, int timeoutMillis) {
        this.url = url;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            BackgroundUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFailure();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = BackgroundUtils.httpGet(url, timeoutMillis);
                } catch (Exception e) {
                    Appodeal.logException(e);
                }
                final String answer = body;
                BackgroundUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null || answer.trim().isEmpty()) {
                            onFailure();
                            return;
                        }
                        try {
                            onResponse(answer);
                        } catch (Exception e) {
                            Appodeal.logException(e);
                            onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /** The answer as JSON; bare markup becomes {"html": markup}. */
    protected static JSONObject parse(String body) {
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                return new JSONObject(trimmed);
            } catch (Exception e) {
                Appodeal.logException(e);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("html", body);
        } catch (Exception e) {
            Appodeal.logException(e);
        }
        return json;
    }

    protected abstract void onResponse(String body) throws Exception;

    protected abstract void onFailure();
}
