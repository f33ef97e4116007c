/*
 * Tears a ScriptAdProvider down once: the first run sets destroyed, and later runs return at once.
 * Only when no calls are pending does it drop the engine and manager and empty the session store.
 * It calls remove on each entry before clearing.
 */
package ad.mediation;

public class CacheClearer implements Runnable {

    public final ScriptAdProvider provider;

    public CacheClearer(ScriptAdProvider provider){

        this.provider = provider;
    }

    @Override
    public void run() {

        if(provider.destroyed)
            return;

        provider.destroyed = true;

        if(provider.pendingCalls <= 0){

            provider.scriptEngine = null;
            provider.adManager = null;
            for (String key : provider.sessionStore.keySet()) {

                ((CacheEntryRemover)provider.sessionStore.get(key)).remove();
            }
            provider.sessionStore.clear();
        }
    }
}
