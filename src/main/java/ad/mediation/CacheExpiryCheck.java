/*
 * Checks whether the provider's cached script is current by comparing the stored updated_time
 * macro with the provider's updatedTime. If the stored value is not older, it loads; otherwise it
 * calls retryUpgrade(0).
 */
package ad.mediation;

import app.advertising.DebugLog;

public class CacheExpiryCheck implements Runnable {

    public final ScriptAdProvider provider;

    public CacheExpiryCheck(ScriptAdProvider provider) {

        this.provider = provider;
    }

    @Override
    public void run() {

        if(provider.destroyed)
            return;

        long updatedTimestamp;

        try{

            updatedTimestamp = Long.parseLong(provider.getMacro("updated_time", "-1"));
        }
        catch (Throwable e){

            DebugLog.logException(e);
            // An unparsable macro is treated like a missing one (-1), so any updatedTime above -1
            // counts as newer.
            updatedTimestamp = -1;
        }

        boolean invalid = updatedTimestamp < provider.provider.updatedTime;

        if(!invalid)
        {
            provider.load();
        }
        else
        {
            provider.retryUpgrade(0);
        }
    }
}
