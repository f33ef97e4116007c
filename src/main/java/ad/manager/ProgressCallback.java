package ad.manager;

import android.os.Bundle;

import ads.player.view.DelayedCallbackTimer;
import display.layout.sdk.manager.AdController;

/**
 * The app-state listener of AdController's activity counter: the first resumed activity starts a
 * session, every resume/pause goes out on the bus, and when no activity has come back within the
 * timer's delay after the last pause the session ends with its length (ms).
 */
public class ProgressCallback implements DelayedCallbackTimer.Callback {
    public final AdController controller;

    public ProgressCallback(AdController controller) {
        this.controller = controller;
    }

    public void onResumed() {
        post(EventBus.Event.ACTIVITY_RESUME, null);
    }

    public void onStarted() {
        post(EventBus.Event.SESSION_START, null);
    }

    public void onPaused() {
        post(EventBus.Event.ACTIVITY_PAUSE, null);
    }

    /** The session is over after elapsed ms. */
    public void onProgress(int elapsed) {
        post(EventBus.Event.SESSION_END, elapsed);
    }

    public final void post(EventBus.Event type, Integer duration) {
        EventBus bus = controller.eventBus;
        if (bus == null) {
            return;
        }
        Bundle event = new Bundle();
        event.putInt("type", type.ordinal());
        if (duration != null) {
            event.putInt("duration", duration);
        }
        bus.onEvent(event);
    }
}
