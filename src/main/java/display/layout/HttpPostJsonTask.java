/*
 * Runnable for one JSON POST. The body is sent as UTF-8 JSON with a JSON Content-Type, and
 * redirects are not followed. Only a 200 reply is read and parsed into a JSONObject for onJson.
 * Every other status, an unparsable body or any exception goes to onError with the status code, or
 * -1 when none came back.
 */
package display.layout;

import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpPostJsonTask implements Runnable {

    public HttpPostJsonTask(String url, JSONObject data, AdClient.SuccessListener callback, Map<String, String> headers)
    {
        this.url = url;
        this.body = data;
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
        JSONObject json = null;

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

            headers.put("Content-Type", "application/json");
            headers.put("Accept", "*/*");
            RedirectingHttpClient.applyHeaders(headers, conn);

            // getOutputStream opens the connection implicitly, so the connect call after it is
            // ignored.
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            conn.connect();
            

            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                StringBuilder result = new StringBuilder();
                // The reply is decoded with the platform default charset.
                BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            
                String line;
                while ((line = input.readLine()) != null) {
            
                    result.append(line);
                }
            
                json = new JSONObject(result.toString());
            }
        } catch (Throwable t) {
        } finally {

            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Throwable t) {}
        }
        
        // A null data argument throws during the write, before any status is read, so the outcome
        // is onError(-1).
        if (responseCode == HttpURLConnection.HTTP_OK && json != null) {
            callback.onJson(json);
        } else {
            callback.onError(responseCode);
        } 
    }

    public final String url;
    public final JSONObject body;
    
    public final Map<String, String> headers;
    public final AdClient.SuccessListener callback;
}
