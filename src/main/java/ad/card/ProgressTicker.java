/*
 * Progress step for a CardVideoPlayer: it stops the owner when the reporter is missing or the key
 * invalid, otherwise updates position, marks the tracker engaged once the ad is active and not
 * live, passes the position to every component through onResize, and posts showRunnable 15 ms
 * later.
 */
package ad.card;

import app.advertising.DebugLog;

public class ProgressTicker implements Runnable
{
    public final CardVideoPlayer owner;
    
    public ProgressTicker(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        try
        {
            if (owner.reporter == null || !owner.reporter.isValid(owner.adKey))
            {
                owner.stop();
                return;
            }
            
            CardVideoPlayer.updatePosition(owner);
            
            if (owner.tracker != null && owner.reporter.isActive(owner.adKey) && !owner.tracker.engaged && !owner.reporter.isLive())
            {
                owner.tracker.engaged = true;
            }
            
            for (final PlayerComponent tc : owner.components)
            {
                tc.onResize(owner.position);
            }
            
            if (owner.mainHandler != null)
            {
                owner.mainHandler.postDelayed(owner.showRunnable, 15);
            }
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
