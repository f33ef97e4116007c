/*
 * On tracker completion, frees the old ad key if the reporter still holds it as valid, builds a
 * new key from adType and adData, resets position to 0, clears the flag via setHasError(false) and
 * reloads the cover image unless it is null or skipCover is set.
 */
package ad.card;

import app.asset.AdField;
import ads.player.view.VideoAdTracker;

public class AdLoadCallback implements VideoAdTracker.CompletionListener
{
    public final CardVideoPlayer owner;
    
    public AdLoadCallback(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onComplete()
    {
        if (owner.reporter != null && owner.reporter.isValid(owner.adKey))
        {
            owner.reporter.release(owner.adKey);
        }
        
        owner.adKey = owner.buildAdKey(owner.adType, owner.adData);
        owner.position = 0;
        CardVideoPlayer.setHasError(owner, false);
        
        if (owner.coverImage != null && !owner.skipCover)
        {
            owner.loadAssetImage(AdField.COVER, owner.coverImage);
        }
    }
}
