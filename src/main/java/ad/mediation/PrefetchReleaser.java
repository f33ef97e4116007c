package ad.mediation;

import ad.queue.AdData;
import app.advertising.DebugLog;
import display.layout.DebugFlags;

public class PrefetchReleaser implements Runnable
{
    public final AdRepository adManager;
    public final String ownerTag;
    
    public PrefetchReleaser(AdRepository adManager, String prefetchTag)
    {
        this.adManager = adManager;
        this.ownerTag = prefetchTag;
    }
    
    @Override
    public void run()
    {
        try
        {
            for (AdData ad: adManager.adList)
            {
                if (ad.getPrefetchReleaser() != null && ad.getPrefetchReleaser().ownerTag.equals(ownerTag))
                {
                    ad.prefetchReleaser = null;
                    if (DebugFlags.enabled) DebugLog.warn("    [" + ownerTag + "][" + ad.getName() + "] Prefetch release owner " + ownerTag);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
