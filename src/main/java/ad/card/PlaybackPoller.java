/*
 * One polling step for a CardVideoPlayer, which does nothing unless the owner has a reporter and a
 * main handler and is playing. It stops the owner once the ad key is no longer valid. While the
 * key is active it refreshes the duration and then either shows the player or re-posts the delayed
 * play runnable; while inactive it keeps re-posting that runnable every 33 ms. Exceptions are
 * logged, not rethrown.
 */
package ad.card;

import app.advertising.DebugLog;

public class PlaybackPoller implements Runnable
{
    public final CardVideoPlayer owner;
    
    public PlaybackPoller(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        try
        {
            if (owner.reporter == null || owner.mainHandler == null || !owner.playing)
            {
                return;
            }
            
            // An invalid key ends polling for good by stopping the owner.
            if (!owner.reporter.isValid(owner.adKey))
            {
                owner.stop();
                return;
            }
            
            if (owner.reporter.isActive(owner.adKey))
            {
                // Duration is re-read while it is still -1 or isEnded is true; only a positive
                // reported value is stored, so a 0 or negative result keeps the old duration.
                if (owner.duration == -1 || CardVideoPlayer.isEnded(owner))
                {
                    CardVideoPlayer.setDurationLoaded(owner, false);
                    
                    int duration = owner.reporter.getDuration();
                    
                    if (duration > 0)
                    {
                        owner.duration = duration;
                        
                        if (owner.countdownView != null)
                        {
                            // dismissDelay changes only the countdown display. owner.duration
                            // keeps the reported value.
                            if (owner.dismissDelay > 0)
                            {
                                owner.countdownView.setDuration((int) owner.dismissDelay);
                            }
                            else
                            {
                                owner.countdownView.setDuration(owner.duration);
                            }
                        }
                        
                        if (owner.videoController != null)
                        {
                            owner.videoController.duration = owner.duration;
                        }
                    }
                }
                
                // Paused with the flag unset retries after 33 ms; an unpaused ad, or a paused one
                // whose flag is set, goes to show.
                if (owner.reporter.isPaused() && !CardVideoPlayer.hasError(owner))
                {
                    owner.mainHandler.postDelayed(CardVideoPlayer.getDelayedPlayRunnable(owner), 33);
                }
                else
                {
                    owner.show();
                }
            }
            else
            {
                // The key is valid but not yet active, so the delayed play runnable is retried
                // after 33 ms.
                owner.mainHandler.postDelayed(CardVideoPlayer.getDelayedPlayRunnable(owner), 33);
            }
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
