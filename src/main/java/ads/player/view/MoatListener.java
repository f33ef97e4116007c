/*
 * Attach listener that only stores its VideoAdTracker and overrides no methods.
 */
package ads.player.view;

import app.view.AdPlaceholderView;

public class MoatListener implements AdPlaceholderView.AttachListener {
    public final VideoAdTracker owner;

    public MoatListener(VideoAdTracker action) {
        this.owner = action;
    }
}
