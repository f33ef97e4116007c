/*
 * Runnable for one JSON GET whose target is server followed by url. The caller's headers are
 * copied into a new map, and the task adds a JSON Accept and a gzip Accept-Encoding header. A 200
 * body is read line by line, joined without line breaks and parsed. Every other outcome, including
 * any exception, ends in onError with the last status code, or -1 when no response arrived.
 */
package display.layout;

import util.text.StringUtil;
import ad.manager.MultiMemberGzipStream;
import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpGetJsonTask implements Runnable {

    public HttpGetJsonTask(String server, String url, AdClient.SuccessListener callback, Map<String, String> headers)
    {
        // A null url leaves just the server. Example: server s with url /ads gives s/ads.
        this.url = StringUtil.builder(server).append(url==null ? "" : url).toString();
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
        GZIPInputStream gzipStream = null;
        
        try {
            URL url = new URL(this.url);

            if (ServerUrls.developMode) {
                DebugLog.debug("HTTP_GET[%s]", this.url);
            }
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("GET");
            // Redirects are not followed, so a 3xx status goes to onError.
            conn.setInstanceFollowRedirects(false);

            headers.put("Accept", "application/json");
            headers.put("Accept-Encoding", "gzip");
            
            RedirectingHttpClient.applyHeaders(headers, conn);
            
            conn.connect();

            responseCode = conn.getResponseCode();
            if (responseCode == 200) {

                String contentEncoding = conn.getContentEncoding();

                StringBuilder result = new StringBuilder();

                BufferedReader input = null;
                // A gzip Content-Encoding is decoded with MultiMemberGzipStream as UTF-8;
                // otherwise the platform default charset is used.
                if (contentEncoding!=null && contentEncoding.toLowerCase().indexOf("gzip") != -1) {
                    gzipStream = new MultiMemberGzipStream(conn.getInputStream());
                    input = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));

                } else {
                    gzipStream = null;
                    input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
            
                String line;
                while ((line = input.readLine()) != null) {
            
                    result.append(line);
                }
            
                json = new JSONObject(result.toString());
            }
        } catch (Throwable t) {
        } finally {

            try {
                if (gzipStream != null) {
                    gzipStream.close();
                }
            } catch (Throwable t) {}

            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Throwable t) {}
        }


        
        // The callback runs on the executor thread after the connection is closed. A 200 whose
        // body fails to parse still reports 200 to onError.
        if (responseCode == HttpURLConnection.HTTP_OK && json != null) {
            callback.onJson(json);
        } else {
            callback.onError(responseCode);
        } 
    }

    public final String url;
    public final Map<String, String> headers;
    public final AdClient.SuccessListener callback;
}
