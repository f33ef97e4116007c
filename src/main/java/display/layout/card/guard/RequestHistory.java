package display.layout.card.guard;

import android.content.Context;

import display.layout.SdkContext;

/**
 * When each placement (and each placement group) last showed an ad, for the serving guard time
 * (AdRequest2.checkCanLoad).
 */
public class RequestHistory {

    public final Context context;
    public final SdkContext store;

    public RequestHistory(Context context, SdkContext store) {
        this.context = context;
        this.store = store;
    }

    /**
     * "group-placement", or "group" for the group-wide entry (placement null): the keys
     * AdController.recordPlacementUse records under (MoatLongCache.joinKey).
     */
    public String buildKey(String groupName, String placement) {
        return placement == null ? groupName : groupName + "-" + placement;
    }

    /** 0 when nothing was recorded under key; AdController.recordPlacementUse keeps the times in store.longValues. */
    public synchronized long getLastRequestTime(String key) {
        Long time = store.longValues.get(key);
        return time != null ? time : 0L;
    }
}
