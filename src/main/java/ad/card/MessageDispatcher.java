/*
 * Completion listener that re-delivers each completion on the owner's main handler by posting a
 * DeliveryTask; the handler is read once, and when it is null the completion is dropped.
 */
package ad.card;

import android.os.Handler;

import ad.manager.CompletionListener;
import ad.manager.VideoPlayer;

public class MessageDispatcher implements CompletionListener
{
    public final CardVideoPlayer owner;
    
    public MessageDispatcher(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion(final VideoPlayer vp)
    {
        Handler mainHandler = owner.mainHandler;
        
        if (mainHandler != null)
        {
            mainHandler.post(new DeliveryTask(this, vp));
        }
    }
}
