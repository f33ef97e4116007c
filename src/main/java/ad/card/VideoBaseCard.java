package ad.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ad.manager.MediaPlayer2;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.media.VideoProgressReporter;

/**
 * Base of the card video ads whose player is a web page (VAST/VPAID cards: VastVideoAdView,
 * VpaidVideoAdView2, VideoCardView). It keeps CardVideoPlayer's playback machinery, with the
 * card's own player set up by initPlayerFactory (a MediaPlayer2 that the card points at its
 * WebVideoPlayer) and the card's own view: onContentAttached adds createView's view to the content
 * layout and then calls startVideoAd. startPlayback plays once the page says it is ready. The
 * VPAID event hooks (onAdImpression, onAdClickThru, onAdInteraction, onAdInteractionSecondary)
 * are where a card passes those events on to its page; they follow the view's impression
 * (onAdClicked), pauseAd, resumeAd and releaseAd, and the base has nothing to add to them.
 */
public class VideoBaseCard extends CardVideoPlayer {

    public View cardView = null;

    public VideoBaseCard(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
        initPlayerFactory(context);
    }

    public void initPlayerFactory(Context context) {
        reporter = new MediaPlayer2(context);
    }

    /** The card's video view; the native video container unless the card builds its own. */
    public View createView(int width, int height) {
        return createVideoContainer();
    }

    public View getView() {
        return cardView;
    }

    public RelativeLayout.LayoutParams getCardLayoutParams() {
        return createLayoutParams();
    }

    @Override
    public void onContentAttached(RelativeLayout container) {
        container.setEnabled(true);
        // The host's onVideoStart/onVideoEnd, as CardVideoPlayer's own content gives them.
        videoController = VideoProgressReporter.create(adData, callback);
        cardView = createView(contentWidth, contentHeight);
        if (cardView != null) {
            container.addView(cardView);
        }
        startVideoAd(container);
    }

    /** Called once the card's view is in parent; cards load their player page here. */
    public void startVideoAd(RelativeLayout parent) {
    }

    /** The page is ready: playback starts. */
    public void startPlayback() {
        play();
    }

    public ImageButton getCloseButton() {
        return null;
    }

    public ImageButton getSkipButton() {
        return null;
    }

    @Override
    public void onAdClicked(String sessionKey) {
        onAdImpression(sessionKey);
    }

    @Override
    public void pauseAd() {
        super.pauseAd();
        onAdClickThru();
    }

    @Override
    public void resumeAd() {
        super.resumeAd();
        onAdInteraction();
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        onAdInteractionSecondary();
    }

    public void onAdImpression(String url) {
    }

    public void onAdClickThru() {
    }

    public void onAdInteraction() {
    }

    public void onAdInteractionSecondary() {
    }
}
