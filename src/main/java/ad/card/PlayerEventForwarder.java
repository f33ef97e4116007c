/*
 * Relays VideoAdTracker events to the controller's AdListener2: each tracker method calls one
 * listener method on owner.callback and does nothing while that callback is null. The callback is
 * read on every event, so it may be set or replaced after this forwarder is created.
 */
package ad.card;

import ads.player.view.VideoAdTracker;

import java.util.List;

public class PlayerEventForwarder implements VideoAdTracker.TrackerListener {
    public final VideoController owner;

    public PlayerEventForwarder(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if (owner.callback != null) {
            owner.callback.onPlay();
        }
    }

    @Override
    public void onQuartile1() {
        if (owner.callback != null) {
            owner.callback.onPause();
        }
    }

    @Override
    public void onQuartile2() {
        if (owner.callback != null) {
            owner.callback.onResume();
        }
    }

    @Override
    public void onQuartile3() {
        if (owner.callback != null) {
            owner.callback.onMute();
        }
    }

    @Override
    public void onEnded() {
        if (owner.callback != null) {
            owner.callback.onUnmute();
        }
    }

    @Override
    public void onPaused() {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }

    @Override
    public void onResumed() {
        if (owner.callback != null) {
            owner.callback.onSkip();
        }
    }

    @Override
    public void onMuted() {
        if (owner.callback != null) {
            owner.callback.onClose();
        }
    }

    @Override
    public void onUnmuted() {
        if (owner.callback != null) {
            owner.callback.onReplay();
        }
    }

    /**
     * The same list the tracker passes is handed on; nothing here copies or filters it.
     */
    @Override
    public void fireUrls(List<String> urls) {
        if (owner.callback != null) {
            owner.callback.onTrackingUrls(urls);
        }
    }
}
