/*
 * Tap handler for a video player owner: pauses its controller if there is one, resumes the owner
 * once if it is prepared, hides its watch-again views and starts it.
 */
package ad.card;

import android.view.View;

/**
 * Resumes and restarts the player when tapped
 */
public class AdIconClickListener implements View.OnClickListener {

    public final NativeVideoPlayer owner;

    public AdIconClickListener(final NativeVideoPlayer parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(final View view) {
        if (NativeVideoPlayer.getController(this.owner) != null) {
            NativeVideoPlayer.getControllerCopy(this.owner).pause();
        }
        if (NativeVideoPlayer.isPrepared(this.owner)) {
            // The flag is cleared before resume, so later taps skip this branch until the flag is
            // set again.
            NativeVideoPlayer.setPrepared(this.owner, false);
            this.owner.resume();
        }
        NativeVideoPlayer.hideWatchAgainViews(this.owner);
        this.owner.start();
    }
}
