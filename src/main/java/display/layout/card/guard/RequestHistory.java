package display.layout.card.guard;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import display.layout.SdkContext;

/**
 * When each placement (and each placement group) last requested an ad, for the serving guard
 * time (AdRequest2.checkCanLoad).
 */
public class RequestHistory {

    public final Context context;
    public final SdkContext store;
    public final Map<String, Long> lastRequestTimes = new HashMap<>();

    public RequestHistory(Context context, SdkContext store) {
        this.context = context;
        this.store = store;
    }

    /** "group:placement", or "group" for the group-wide entry (placement null). */
    public String buildKey(String groupName, String placement) {
        return placement == null ? groupName : groupName + ":" + placement;
    }

    /** 0 when nothing was recorded under key. */
    public synchronized long getLastRequestTime(String key) {
        Long time = lastRequestTimes.get(key);
        return time != null ? time : 0L;
    }

    public synchronized void recordRequest(String groupName, String placement, long time) {
        lastRequestTimes.put(buildKey(groupName, placement), time);
        lastRequestTimes.put(buildKey(groupName, null), time);
    }
}
