/*
 * Passes each VideoAdTracker event on to the owning NativeVideoPlayer's callback and does nothing
 * while that callback is null. Pairs: start to onPlay; quartiles one to three to onPause, onResume
 * and onMute; end to onUnmute; pause to onSkip; resume to onClose; mute to onReplay; unmute to
 * onComplete; URL lists to onTrackingUrls.
 */
package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

public class VideoEventForwarder implements VideoAdTracker.TrackerListener {
    /**
     * The callback is read from the owner on every event, so a callback set or cleared later takes
     * effect at once.
     */
    public final NativeVideoPlayer owner;

    public VideoEventForwarder(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if(owner.callback != null) owner.callback.onPlay();
    }

    @Override
    public void onQuartile1() {
        // Each event goes to the callback method paired with it, as PlaybackEventForwarder pairs them.
        if(owner.callback != null) owner.callback.onPause();
    }

    @Override
    public void onQuartile2() {
        if(owner.callback != null) owner.callback.onResume();
    }

    @Override
    public void onQuartile3() {
        if(owner.callback != null) owner.callback.onMute();
    }

    @Override
    public void onEnded() {
        if(owner.callback != null) owner.callback.onUnmute();
    }

    @Override
    public void onPaused() {
        if(owner.callback != null) owner.callback.onSkip();
    }

    @Override
    public void onResumed() {
        if(owner.callback != null) owner.callback.onClose();
    }

    @Override
    public void onMuted() {
        if(owner.callback != null) owner.callback.onReplay();
    }

    @Override
    public void onUnmuted() {
        if(owner.callback != null) owner.callback.onComplete();
    }

    @Override
    public void fireUrls(List<String> urls) {
        if(owner.callback != null) owner.callback.onTrackingUrls(urls);
    }
}
