/*
 * Runnable that calls hide on its CardVideoPlayer, logging rather than propagating any exception
 * thrown while hiding.
 */
package ad.card;

import app.advertising.DebugLog;

public class RefreshTask implements Runnable
{
    public final CardVideoPlayer owner;
    
    public RefreshTask(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        try
        {
            owner.hide();
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
