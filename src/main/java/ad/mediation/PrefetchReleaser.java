/*
 * Releases the prefetch hold kept under one tag: the releaser is cleared on every ad in
 * repository.adList whose releaser carries the same ownerTag. Ads held under other tags are
 * untouched, and exceptions during the scan are only logged.
 */
package ad.mediation;

import display.layout.ServerUrls;
import ad.queue.AdData;
import app.advertising.DebugLog;

public class PrefetchReleaser implements Runnable
{
    public final AdRepository repository;
    public final String ownerTag;
    
    public PrefetchReleaser(AdRepository repository, String prefetchTag)
    {
        this.repository = repository;
        this.ownerTag = prefetchTag;
    }
    
    @Override
    public void run()
    {
        try
        {
            for (AdData ad: repository.adList)
            {
                if (ad.getPrefetchReleaser() != null && ad.getPrefetchReleaser().ownerTag.equals(ownerTag))
                {
                    ad.prefetchReleaser = null;
                    if (ServerUrls.developMode) DebugLog.warn("    [" + ownerTag + "][" + ad.getName() + "] Prefetch release owner " + ownerTag);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
