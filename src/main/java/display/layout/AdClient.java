/*
 * Queues HTTP calls on a shared executor. Each request method wraps its arguments in a task
 * Runnable for a JSON GET, JSON POST, text GET or text POST, so the caller returns at once. The
 * result then reaches the listener on an executor thread. Every task starts from one header map,
 * which getHeaders loads from the configuration on first use.
 */
package display.layout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class AdClient 
{
    public static interface FailureListener 
    {
        void onText(String text);
        void onError(int ret);
    }

    public static interface SuccessListener
    {
        void onJson(JSONObject json);
        void onError(int ret);
    }
    
    public AdClient(ExecutorService executor, SdkContext config) 
    {
        this.executor = executor;
        this.config = config;
    }
    
    public synchronized void getJson(String server, String url, SuccessListener listener)
    {
        executor.execute(new HttpGetJsonTask(server, url, listener, getHeaders()));
    }

    public synchronized void postJson(String url, JSONObject data, SuccessListener listener) 
    {
        executor.execute(new HttpPostJsonTask(url, data, listener, getHeaders()));
    }

    public synchronized void postText(String url, String body, FailureListener callback, Map<String, String> extraHeaders) 
    {
        Map<String, String> commonHeaders = getHeaders();
        Map<String, String> headers = new HashMap<String, String> ();

        if (commonHeaders != null) {
            headers.putAll(commonHeaders);
        }
        // Caller headers go in last, so on a key clash they override the common ones.
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }

        executor.execute(new HttpPostTextTask(url, body, callback, headers));
    }

    public synchronized void getText(String url, FailureListener listener)
    {
        executor.execute(new HttpGetTextTask(url, listener, getHeaders()));
    }

    
    public final Map<String, String> getHeaders()
    {
        // Only a null map triggers a load, so a null from config is fetched again on the next
        // call.
        if (headers == null) {            
            headers = config.getRequestHeaders();
        }

        return headers;        
    }

    public Map<String, String> headers = null;
    
    public ExecutorService executor = null;
    public SdkContext config = null;

}
