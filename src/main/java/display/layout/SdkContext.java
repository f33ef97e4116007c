package display.layout;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's runtime context: ids, settings store, remote config and request headers.
 */
public class SdkContext {

    public Map<String, String> requestHeaders = null;

    /**
     * Headers sent with every SDK request: the device's HTTP user agent.
     */
    public synchronized Map<String, String> getRequestHeaders() {
        if (requestHeaders == null) {
            Map<String, String> headers = new HashMap<>();
            String agent = System.getProperty("http.agent");
            if (agent != null) {
                headers.put("User-Agent", agent);
            }
            requestHeaders = headers;
        }
        return requestHeaders;
    }
}
