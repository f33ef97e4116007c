/*
 * SurfaceHolder callback that gives the CardVideoPlayer the created surface, enables autoPlay,
 * sets the flag through setHasError(true) and resumes play if the owner is playing; on destruction
 * it releases and clears the surface and resets that flag.
 */
package ad.card;

import android.view.SurfaceHolder;

import util.text.StringUtil;
import app.advertising.DebugLog;

public class SurfaceHolderCallback implements SurfaceHolder.Callback
{
    public final CardVideoPlayer owner;
    
    public SurfaceHolderCallback(CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void surfaceCreated(final SurfaceHolder holder)
    {
        owner.surface = holder.getSurface();
        owner.autoPlay = true;
        CardVideoPlayer.setHasError(owner, true);
        DebugLog.warn(StringUtil.appendAndBuild(new StringBuilder(), owner, " surfaceCreated"));
        
        if (owner.playing)
        {
            owner.play();
        }
    }
    
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder)
    {
        // Reads surface without a null check, so surfaceCreated must have stored one first.
        owner.surface.release();
        owner.surface = null;
        CardVideoPlayer.setHasError(owner, false);
        DebugLog.warn(StringUtil.appendAndBuild(new StringBuilder(), owner, " surfaceDestroyed "));
    }
    
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
    {
        ;
    }
}
