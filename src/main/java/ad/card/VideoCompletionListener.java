/*
 * Completion handler the tracker calls for a NativeVideoPlayer; it works directly on the owner's
 * public fields.
 */
package ad.card;

import ads.player.view.VideoAdTracker;
import app.asset.AdField;

public class VideoCompletionListener implements VideoAdTracker.CompletionListener {
    public final NativeVideoPlayer owner;

    public VideoCompletionListener(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    // resets the playback state and shows the cover image when the video is done
    @Override
    public void onComplete() {
        // The old key is released from the reporter only while still valid, and then a new key is
        // built for the next play.
        if(owner.reporter != null && owner.reporter.isValid(owner.adKey))
            owner.reporter.release(owner.adKey);

        owner.adKey = owner.buildAdKey(owner.adType, owner.adData);
        owner.position = 0;
        owner.frameRendered = false;

        // Skipped after destroy, so no image loads into a card that has been torn down.
        if(owner.coverImage != null && !owner.destroyed) {
            owner.loadAssetImage(AdField.COVER, owner.coverImage);
        }
    }
}
