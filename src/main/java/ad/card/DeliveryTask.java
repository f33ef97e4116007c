/*
 * Runnable that MessageDispatcher posts to the main handler; it passes the finished player to
 * CardVideoPlayer.onCompletion and logs any exception so it does not propagate out of the
 * handler's run.
 */
package ad.card;

import ad.manager.VideoPlayer;
import app.advertising.DebugLog;

public class DeliveryTask implements Runnable
{
    public final MessageDispatcher dispatcher;
    public final VideoPlayer player;
    
    public DeliveryTask(final MessageDispatcher dispatcher, final VideoPlayer vp)
    {
        this.dispatcher = dispatcher;
        this.player = vp;
    }
    
    @Override
    public void run()
    {
        try
        {
            CardVideoPlayer.onCompletion(dispatcher.owner, player);
        }
        catch (final Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
