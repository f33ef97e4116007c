/*
 * Wraps the app's __AdListener for one AdSession, so each notify method calls exactly one listener
 * callback and logs any exception it throws. AdEventRelay calls the notify methods after an event
 * fires, and reads eventSource's active flag before its own video callbacks.
 */
package display.layout;

import app.advertising.DebugLog;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.__AdListener;

/**
 * Forwards ad session events to an {@link __AdListener}.
 */
public class AdListenerAdapter implements AdSession.AdSessionListener {

    /**
     * Read by AdEventRelay for its active flag; the notify methods here do not consult it.
     */
    public final AdSession eventSource;
    /**
     * If this is null, each notify throws NullPointerException, which is caught and logged.
     */
    public final __AdListener adListener;

    public AdListenerAdapter(final AdSession source, final __AdListener listener) {
        eventSource = source;
        adListener = listener;
    }

    public void notifyLoaded() {
        try {
            adListener.onAdLoaded();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void notifyError(final AdError err) {
        try {
            adListener.onError(err);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void notifyClicked() {
        try {
            adListener.onAdClicked();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void notifyImpression() {
        try {
            adListener.onAdImpression();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void notifyMute() {
        try {
            adListener.onAdMute();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void notifyUnmute() {
        try {
            adListener.onAdUnmute();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
