/*
 * Runs 60 seconds after CacheCallbackAdapter stores a session and evicts the entry if it is still
 * there.
 */
package ad.mediation;

import util.text.StringUtil;
import display.layout.ServerUrls;
import app.advertising.DebugLog;

public class CacheTimeoutRemover implements Runnable {

    public final CacheCallbackAdapter listener;
    public final String key;

    public CacheTimeoutRemover(CacheCallbackAdapter listener, String key){

        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {

        ScriptAdProvider engine = listener.task.network;
        // Once destroyed, the provider's store is handled by CacheClearer instead.
        if (engine.destroyed)
            return;

        // Entries already taken or cleared are skipped, so a late run does nothing.
        if (engine.sessionStore.containsKey(key)) {

            CacheEntryRemover session = (CacheEntryRemover)engine.sessionStore.get(key);

            session.remove();
            engine.sessionStore.remove(key);

            if(ServerUrls.developMode)
                DebugLog.warn(StringUtil.concat(StringUtil.builder("cache timeout remove ["), key, "]"));
        }
    }
}
