/*
 * Error listener that forwards each player error and its JSON payload to the owning
 * CardVideoPlayer, returning the owner's boolean result unchanged.
 */
package ad.card;

import ad.manager.ErrorListener;
import ad.manager.VideoPlayer;

import org.json.JSONObject;

public class AdEventDelegate implements ErrorListener
{
    public final CardVideoPlayer owner;
    
    public AdEventDelegate(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onError(final VideoPlayer vp, final JSONObject ep)
    {
        return owner.onError(vp, ep);
    }
}
