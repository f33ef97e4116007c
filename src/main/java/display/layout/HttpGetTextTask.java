/*
 * Runnable for a text GET that follows redirects by hand. Each 301, 302 or 303 resolves its
 * Location through RedirectingHttpClient and opens a new connection, for at most four hops. Any
 * 2xx body is joined into one string without line breaks and passed to onText. Other outcomes
 * reach onError with the last status, or -1.
 */
package display.layout;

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

public class HttpGetTextTask implements Runnable {

    public HttpGetTextTask(String url, AdClient.FailureListener callback, Map<String, String> headers)
    {
        this.url = url;
        this.callback = callback; 

        this.headers = new HashMap<String, String> ();

        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public void run() 
    {
        String url = this.url;
        String result = null;
        
        int redirectCount = 0;
        int responseCode = -1;

        HttpURLConnection conn = null;
        GZIPInputStream gzipStream = null;
        
        try {
            do {
                URL u = new URL(url);

                if (ServerUrls.developMode) {
                    DebugLog.debug("HTTP_GET[%s]", url);
                }
            
                // Each hop disconnects the previous connection before opening the next.
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }

                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(false);

                // The map persists across hops, so the same headers go to every host in the chain.
                headers.put("Accept", "*/*");
                headers.put("Accept-Encoding", "gzip");
            
                RedirectingHttpClient.applyHeaders(headers, conn);
            
                conn.connect();

                responseCode = conn.getResponseCode();

                // Unlike the JSON tasks, any 2xx counts as success, and an empty body yields an
                // empty string.
                if (responseCode >= 200 && responseCode < 300) {

                    String contentEncoding = conn.getContentEncoding();

                    StringBuilder bodyBuilder = new StringBuilder();

                    BufferedReader input = null;
                    if (contentEncoding!=null && contentEncoding.toLowerCase().indexOf("gzip") != -1) {
                        gzipStream = new MultiMemberGzipStream(conn.getInputStream());
                        input = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));

                    } else {
                        input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    }

                    String line;
                    while ((line = input.readLine()) != null) {
            
                        bodyBuilder.append(line);
                    }
            
                    result = bodyBuilder.toString();

                    break;
                }
                else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP /* covers 302 */
                         || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                         || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                {
                    url = RedirectingHttpClient.getRedirectLocation(conn, url);
                    // A null Location ends the loop with the 3xx status. The counter stops the
                    // fifth redirect response, so four Location hops are fetched at most and that
                    // 3xx goes to onError.
                    if (url == null || ++redirectCount >= 5) {
                        break;
                    }
                }
                else {
                    break;
                }

            } while (true /* follow redirect */);

        } catch (Throwable t) {
        } finally {
            // Only the last hop can have opened a gzip stream, since a 2xx always ends the loop.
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
        
        if (responseCode >= 200 && responseCode < 300 && result != null) {
            callback.onText(result);
        } else {
            callback.onError(responseCode);
        } 
    }

    public final String url;
    public final Map<String, String> headers;
    public final AdClient.FailureListener callback;
}
