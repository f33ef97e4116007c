/*
 * On tracker completion, resets the controller for another play: stops the loaded video, builds a
 * fresh ad key, rewinds to 0 and clears surface and frame flags.
 */
package ad.card;

import ads.format.AdFormat;
import ads.player.view.VideoAdTracker;
import app.asset.AdField;

public class ReadyCallback implements VideoAdTracker.CompletionListener {
    public final VideoController owner;

    public ReadyCallback(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        if (owner.reporter != null && owner.reporter.isLoaded(owner.adKey)) {
            owner.reporter.stop(owner.adKey);
        }
        owner.adKey = owner.buildAdKey(owner.adType, owner.adData);
        VideoController.setPosition(owner, 0);
        owner.surfaceReady = false;
        owner.frameRendered = false;

        // A splash endcard goes back only if it never started and is not completed; other formats
        // show the cover image unless skipCover is set.
        if (AdFormat.isSplashVideoEndcard(owner.adData.getFormat())) {
            if (!owner.wasStarted && !owner.isCompleted()) {
                owner.goBack();
            }
        } else {
            if (owner.coverImage != null && !owner.skipCover) {
                owner.loadAssetImage(AdField.COVER, owner.coverImage);
                owner.afterCoverShown();
            }
        }
    }
}
