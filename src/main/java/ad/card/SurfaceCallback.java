/*
 * Keeps the controller's surface fields in step with the SurfaceHolder: a new surface is stored
 * and marked ready, and a destroyed one is released and cleared.
 */
package ad.card;

import android.view.SurfaceHolder;

import app.advertising.DebugLog;

public class SurfaceCallback implements SurfaceHolder.Callback {
    public final VideoController owner;

    public SurfaceCallback(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.surface = holder.getSurface();
        owner.hasSurface = true;
        owner.surfaceReady = true;
        DebugLog.warn(new StringBuilder().append(owner).append(" surfaceCreated").toString());
        // Restores playback when the controller is started and restoredOnce is false;
        // surfaceDestroyed resets that flag for the next surface.
        if (!owner.restoredOnce && owner.started) {
            owner.restoreSurfacePlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.surface.release();
        owner.surface = null;
        owner.surfaceReady = false;
        owner.restoredOnce = false;
        DebugLog.warn(new StringBuilder().append(owner).append(" surfaceDestroyed ").toString());
    }
}
