package ads.player.view;

import ad.AdPlayer;

/**
 * Only holds its owner; it adds no members of its own.
 */
public class MoatListener implements AdPlayer.AdListener2 {
    public final VideoAdTracker owner;

    public MoatListener(VideoAdTracker action) {
        this.owner = action;
    }
}
