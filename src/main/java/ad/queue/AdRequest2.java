/*
 * Data holder for one ad request: name, source, payload, loaded flag, timing values, retry
 * counters and request info, all held in public fields.
 */
package ad.queue;

import com.torrobex.sdk.InternalRequestInfo;

public class AdRequest2 {
    public String name;
    public String source;

    public Object payload;
    public boolean loaded;

    public long timestamp;
    public long startTime;
    public int retryCount;
    public int maxRetries;
    public InternalRequestInfo requestInfo;

    public long getTimestamp() {
        return timestamp;
    }
}
