/*
 * Flushes every script engine through the global ScriptEngine.flushAll, then each provider's own
 * engine, skipping providers without one. Nothing happens before adSlots exists, and any failure
 * is only logged.
 */
package ad.mediation;

import app.advertising.DebugLog;
import scripting.engine.ScriptEngine;

public class ScriptFlushTask implements Runnable
{
    public final AdRepository manager;
    
    public ScriptFlushTask(AdRepository manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void run()
    {
        try
        {
            if (manager.adSlots == null) return;
            ScriptEngine.flushAll();
            for (int i = 0; i < manager.adSlots.size(); i++)
            {
                ScriptEngine scriptEngine = manager.adSlots.valueAt(i).scriptEngine;
                if (scriptEngine != null)
                {
                    scriptEngine.flush();
                }
            }
        }
        catch (Throwable t)
        {
            DebugLog.logException(t);
        }
    }
}
