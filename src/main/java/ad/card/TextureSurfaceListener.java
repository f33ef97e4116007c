/*
 * TextureView listener that gives the CardVideoPlayer a Surface built from the SurfaceTexture and
 * tears it down when the texture is destroyed. Availability and destruction both clear the flag
 * via setHasError(false), and destruction also turns autoPlay off. A frame update while the flag
 * is unset and the reporter reports the ad key active sets it again, and play is resumed on
 * availability only if the owner is already playing.
 */
package ad.card;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import util.text.StringUtil;
import app.advertising.DebugLog;

public class TextureSurfaceListener implements TextureView.SurfaceTextureListener
{
    public final CardVideoPlayer owner;
    
    public TextureSurfaceListener(final CardVideoPlayer owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height)
    {
        CardVideoPlayer.setHasError(owner, false);
        DebugLog.warn(StringUtil.appendAndBuild(new StringBuilder(), owner, " onSurfaceTextureAvailable"));
        
        // A new Surface wraps the texture each time it becomes available, and autoPlay is enabled
        // right after so a pending play can use it.
        owner.surface = new Surface(st);
        owner.autoPlay = true;
        
        if (owner.playing)
        {
            owner.play();
        }
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st)
    {
        CardVideoPlayer.setHasError(owner, false);
        owner.autoPlay = false;
        DebugLog.warn(StringUtil.appendAndBuild(new StringBuilder(), owner, " onSurfaceTextureDestroyed "));
        // Guarded because surface may already be null when the texture goes away.
        if (owner.surface != null)
        {
            owner.surface.release();
            owner.surface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st)
    {
        // The flag is checked first, so once it is set, later frames skip the reporter call
        // entirely.
        if (!CardVideoPlayer.hasError(owner))
        {
            if (owner.reporter.isActive(owner.adKey))
            {
                CardVideoPlayer.setHasError(owner, true);
            }
        }
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height)
    {
        ;
    }
}
