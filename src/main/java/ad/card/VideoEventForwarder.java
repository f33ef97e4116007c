package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

/**
 * Relays each tracker event one to one to the owner's callback. The callback is read on every
 * event, and the event is dropped while it is null.
 */
public class VideoEventForwarder implements VideoAdTracker.TrackerListener {
    public final NativeVideoAdView owner;

    public VideoEventForwarder(NativeVideoAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if(owner.callback != null) owner.callback.onVideoStart();
    }

    @Override
    public void onQuartile1() {
        // Quartile 1 maps to first quartile, 2 to midpoint and 3 to third quartile.
        if(owner.callback != null) owner.callback.onVideoFirstQuartile();
    }

    @Override
    public void onQuartile2() {
        if(owner.callback != null) owner.callback.onVideoMidpoint();
    }

    @Override
    public void onQuartile3() {
        if(owner.callback != null) owner.callback.onVideoThirdQuartile();
    }

    @Override
    public void onEnded() {
        if(owner.callback != null) owner.callback.onVideoComplete();
    }

    @Override
    public void onPaused() {
        if(owner.callback != null) owner.callback.onVideoPaused();
    }

    @Override
    public void onResumed() {
        if(owner.callback != null) owner.callback.onVideoResumed();
    }

    @Override
    public void onMuted() {
        if(owner.callback != null) owner.callback.onVideoMuted();
    }

    @Override
    public void onUnmuted() {
        if(owner.callback != null) owner.callback.onVideoUnmuted();
    }

    @Override
    public void fireUrls(List<String> urls) {
        if(owner.callback != null) owner.callback.onTrackingUrls(urls);
    }
}
