/*
 * Deferred action that, when started, calls failHolders on its manager with its key and id, and
 * counts as timed out once the current time reaches expireAt.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import app.callback.AdEventListener;

public class DelayedCacheTask implements AdEventListener {

    public final RequestManager manager;
    public final String key;
    public final long expireAt;
    public final String id;

    public DelayedCacheTask(RequestManager manager, String key, long expireAt, String id) {
        this.manager = manager;
        this.key = key;
        this.expireAt = expireAt;
        this.id = id;
    }

    @Override
    public void onAdStart() {
        manager.failHolders(key, id);
    }

    @Override
    public long getAdTimeout() {
        return this.expireAt;
    }

    @Override
    public boolean onAdTimeout(long now) {
        // Reaching expireAt already counts: with expireAt 5000 and now 5000, 5000 - 5000 = 0 gives
        // true.
        return now - this.expireAt >= 0;
    }

    @Override
    public String getAdId() {
        return this.id;
    }
}
