package ad.card;

import ads.player.view.VideoAdTracker;
import app.asset.AdField;

public class VideoCompletionListener implements VideoAdTracker.CompletionListener {
    public final NativeVideoAdView owner;

    public VideoCompletionListener(NativeVideoAdView owner) {
        this.owner = owner;
    }

    // resets the playback state and shows the cover image when the video is done
    @Override
    public void onComplete() {
        // Released only while the player still holds this id.
        if(owner.player != null && owner.player.hasVideo(owner.videoId))
            owner.player.releaseVideo(owner.videoId);

        // A fresh id and cleared position and frame state make the next play start from the
        // beginning.
        owner.videoId = owner.resolveUrl2(owner.adSpec, owner.adConfig);
        owner.playbackPosition = 0;
        owner.frameRendered = false;

        // No cover is shown once the owner is destroyed.
        if(owner.coverImage != null && !owner.destroyed) {
            owner.showOverlay2(AdField.COVER, owner.coverImage);
        }
    }
}
