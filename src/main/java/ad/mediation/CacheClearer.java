package ad.mediation;

/**
 * Marks the provider destroyed and, when no calls are pending, releases its resources.
 */
public class CacheClearer implements Runnable {

    public final ScriptAdProvider cache;

    public CacheClearer(ScriptAdProvider cache){

        this.cache = cache;
    }

    @Override
    public void run() {

        if(cache.destroyed)
            return;

        // Set before the release so every later check returns early.
        cache.destroyed = true;

        // With calls pending, only the flag changes; the fields stay set.
        if(cache.pendingCalls <= 0){

            cache.scriptEngine = null;
            cache.adManager = null;
            for (String key : cache.sessionStore.keySet()) {

                ((CacheEntryRemover)cache.sessionStore.get(key)).remove();
            }
            // Cleared after the loop, since removing during keySet iteration would throw.
            cache.sessionStore.clear();
        }
    }
}
