/*
 * Keeps a NativeVideoPlayer's surface state in step with its TextureView. When the texture becomes
 * available, it wraps the texture in a Surface, marks it ready and starts a play that was
 * requested before the surface existed. When the texture is destroyed, it releases that Surface
 * and clears readiness. textureUpdated turns true on each new frame and is reset whenever the
 * surface is created or torn down.
 */
package ad.card;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import app.advertising.DebugLog;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener
{
    public final NativeVideoPlayer player;

    public VideoSurfaceListener(NativeVideoPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height)
    {
        // Reset so that a frame from the new texture must arrive before textureUpdated is true
        // again.
        player.textureUpdated = false;
        player.surface = new Surface(surface);
        player.surfaceReady = true;

        // Starts a play that was waiting for the surface; if playback already started, it is not
        // restarted.
        if (!player.playbackStarted && player.pendingPlay)
        {
            player.startPlayback();
        }
    }

    /**
     * Size changes are ignored and the existing Surface is kept.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        DebugLog.warn(player + " onSurfaceTextureDestroyed ");
        player.textureUpdated = false;
        // Releasing and then nulling means a repeated destroy does nothing here.
        if (player.surface != null)
        {
            player.surface.release();
            player.surface = null;
        }
        // Play waits for the next texture; returning true lets TextureView release this one.
        player.surfaceReady = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        player.textureUpdated = true;
    }
}
