package display.layout;

import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpPostTextTask implements Runnable {

    public HttpPostTextTask(String url, String body, AdClient.FailureListener callback, Map<String, String> headers)
    {
        this.url = url;
        this.body = body;
        this.callback = callback; 

        this.headers = new HashMap<String, String> ();

        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public void run() 
    {

        int responseCode = -1;
        String result = null;

        HttpURLConnection conn = null;

        try {
            URL url = new URL(this.url);

            if (ServerUrls.developMode) {
                DebugLog.debug("HTTP_POST[%s]", this.url);
            }

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(false);

            conn.setDoOutput(true);
            conn.setDoInput(true);

            // The lookup uses the exact key Accept, so a key in other letter case counts as
            // absent.
            if (headers.get("Accept") == null) {
                headers.put("Accept", "*/*");
            }

            RedirectingHttpClient.applyHeaders(headers, conn);

            // The string body is sent as UTF-8 bytes, and the connect call after the write is
            // ignored because writing already connected.
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            conn.connect();

            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                StringBuilder result_builder = new StringBuilder();
                BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = input.readLine()) != null) {

                    result_builder.append(line);
                }

                result = result_builder.toString();
            }
        } catch (Throwable t) {
        } finally {

            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Throwable t) {}
        }

        // As with the JSON POST, other success codes such as 201 go to onError.
        if (responseCode == HttpURLConnection.HTTP_OK && result != null) {
            callback.onText(result);
        } else {
            callback.onError(responseCode);
        }
    }

    public final String url;
    public final String body;

    public final Map<String, String> headers;
    public final AdClient.FailureListener callback;
}
