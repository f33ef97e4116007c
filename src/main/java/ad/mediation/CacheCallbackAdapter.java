/*
 * Final receiver of action results for one FunctionInvokeTask. When a session comes with a result,
 * it is stored in the network's sessionStore under a new key, and that key is also written into
 * the result as cache_key. A removal is scheduled 60 seconds later. The result then goes to the
 * named script callback, and ScriptAdProvider.releaseCall runs in every case.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;

import org.json.JSONObject;

public class CacheCallbackAdapter implements ActionFactory.ActionFactoryCallback {

    public final FunctionInvokeTask task;

    public CacheCallbackAdapter(FunctionInvokeTask task){

        this.task = task;
    }

    public void onResult(String callbackName, JSONObject retValue, ScriptAdProvider.ScriptSession session){

        if(session != null)
        {
            try{

                String cacheKey = task.network.sequence + "-" + System.currentTimeMillis();
                retValue.put("cache_key", cacheKey);
                task.network.sessionStore.put(cacheKey, session);

                // drop the cached session if nobody picks it up in time
                AdRepository repository = task.network.adManager;
                CacheTimeoutRemover remover = new CacheTimeoutRemover(this, cacheKey);
                repository.handler.postDelayed(new DeferredRunnable(repository, remover), 60000L);

                if(ServerUrls.developMode)
                    DebugLog.warn("cache add [" + cacheKey + "]");
            }
            catch(Exception e){

                DebugLog.logException(e);
            }

            // Bumped even when storing threw, so later keys still differ by sequence.
            ++task.network.sequence;
        }

        if(callbackName != null){

            task.network.callScript(callbackName, retValue);
        }

        ScriptAdProvider.releaseCall(task.network);
    }
}
