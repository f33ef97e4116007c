package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

/**
 * Relays each tracker event one to one to the owner's callback. The callback is read on every
 * event, and the event is dropped while it is null.
 */
public class VideoEventForwarder implements VideoAdTracker.TrackerListener {
    public final NativeVideoPlayer owner;

    public VideoEventForwarder(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if(owner.callback != null) owner.callback.onStart();
    }

    @Override
    public void onQuartile1() {
        // Quartile 1 maps to first quartile, 2 to midpoint and 3 to third quartile.
        if(owner.callback != null) owner.callback.onFirstQuartile();
    }

    @Override
    public void onQuartile2() {
        if(owner.callback != null) owner.callback.onMidpoint();
    }

    @Override
    public void onQuartile3() {
        if(owner.callback != null) owner.callback.onThirdQuartile();
    }

    @Override
    public void onEnded() {
        if(owner.callback != null) owner.callback.onComplete();
    }

    @Override
    public void onPaused() {
        if(owner.callback != null) owner.callback.onPause();
    }

    @Override
    public void onResumed() {
        if(owner.callback != null) owner.callback.onResume();
    }

    @Override
    public void onMuted() {
        if(owner.callback != null) owner.callback.onMute();
    }

    @Override
    public void onUnmuted() {
        if(owner.callback != null) owner.callback.onUnmute();
    }

    @Override
    public void fireUrls(List<String> urls) {
        if(owner.callback != null) owner.callback.onTrackingUrls(urls);
    }
}
