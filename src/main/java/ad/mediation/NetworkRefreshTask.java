/*
 * Asks each provider in adSlots that has not yet sent its units to request ads again. A failure is
 * reported and ends with manager.active(false). If reporting throws, an empty adSlots gets
 * manager.active(true) before the error propagates. A successful pass with no providers also calls
 * manager.active(true).
 */
package ad.mediation;

import app.advertising.ErrorReporter;

public class NetworkRefreshTask implements Runnable
{
    public final AdRepository manager;
    
    public NetworkRefreshTask(AdRepository manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void run()
    {
        try
        {
            for (int i = 0; i < manager.adSlots.size(); i++)
            {
                if (!manager.adSlots.valueAt(i).unitsSent)
                {
                    manager.adSlots.valueAt(i).requestAds();
                }
            }
        }
        catch (Throwable t)
        {
            // a failure while reporting still completes an empty source before propagating
            try
            {
                ErrorReporter.report(manager.eventBus, t);
            }
            catch (Throwable reportFailure)
            {
                if (manager.adSlots.size() == 0)
                {
                    manager.active(true);
                }
                throw reportFailure;
            }
            manager.active(false);
            return;
        }
        if (manager.adSlots.size() == 0)
        {
            manager.active(true);
        }
    }
}
