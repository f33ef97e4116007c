/*
 * Turns the player's callbacks for an ad session into tracking calls on its AdSession and into
 * notifications on the session's listener. The AdSessionInfo supplies the log tag and the
 * listener, which is cast to AdListenerAdapter. The AdSession receives the token and fires the
 * events. Callbacks that carry a token store it in the session's shared field before firing, and
 * the listener is notified only when fireEvent returns true. Video callbacks reach the app
 * listener only while the adapter's session is active, and every handler logs its exceptions
 * instead of throwing them.
 */
package display.layout;

import analytics.events.EventType;
import app.advertising.DebugLog;
import ad.card.AdCallbacks;

import java.util.List;

/**
 * Relays player events to the ad session and to the session's {@link AdListenerAdapter}.
 */
public class AdEventRelay implements AdCallbacks.AdListener2 {

    /**
     * Supplies the log tag and the listener. Its listener must be an AdListenerAdapter, or the
     * cast throws and the handler only logs.
     */
    public final AdSession.AdSessionInfo eventSource;
    /**
     * Receives the tokens and all tracking calls.
     */
    public final AdSession adController;

    public AdEventRelay(final AdSession.AdSessionInfo info, final AdSession session) {
        this.eventSource = info;
        this.adController = session;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        try {
            if (eventSource.listener != null) {
                AdListenerAdapter listener = (AdListenerAdapter)eventSource.listener;
                if (listener.eventSource.active) {
                    try {
                        listener.adListener.onVideoProgress(width, height);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onLoadImage(String token) {
        try {
            // Records a custom event impression under the token, with no listener call.
            DebugLog.verbose(eventSource.tag, eventSource + "Custom Event Impression", new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.CUSTOM_EVENT_IMPRESSION);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onPlayUrl(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Impression", new Object[0]);
            adController.token = token;
            if (adController.fireEvent(EventType.IMPRESSION) && eventSource.listener != null) {
                ((AdListenerAdapter)eventSource.listener).notifyImpression();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onLoadCompanion(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Unmute", new Object[0]);
            adController.token = token;
            if (adController.fireEvent(EventType.UNMUTE) && eventSource.listener != null) {
                ((AdListenerAdapter)eventSource.listener).notifyUnmute();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onLoadVideo(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Viewable Impression", new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.VIEWABLE_IMPRESSION);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onError(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Click", new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.CLICK_TRACKING);
            if (adController.fireEvent(EventType.CLICK) && eventSource.listener != null) {
                ((AdListenerAdapter)eventSource.listener).notifyClicked();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onOpenUrl(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Mute", new Object[0]);
            adController.token = token;
            if (adController.fireEvent(EventType.MUTE) && eventSource.listener != null) {
                ((AdListenerAdapter)eventSource.listener).notifyMute();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onTrackClick(String url) {
        try {
            adController.fireAdError(url);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onPlay() {
        try {
            adController.fireStart();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onPrepared() {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Start", new Object[0]);
            adController.onAdShown();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFallbackUrl(String token) {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Replay", new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.REPLAY);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onTrackingUrls(List<String> list) {
        try {
            adController.fireProgress(list);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onPause() {
        try {
            adController.fireFirstQuartile();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            adController.fireMidpoint();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onMute() {
        try {
            adController.fireThirdQuartile();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onUnmute() {
        try {
            adController.fireComplete();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onReplay() {
        try {
            adController.fireSkip();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onComplete() {
        try {
            adController.fireRewind();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onSkip() {
        try {
            adController.firePause();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onClose() {
        try {
            adController.fireResume();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onTick() {
        try {
            adController.fireViewAttached();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            adController.fireAdMarkerClick();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Stop", new Object[0]);
            adController.onAdHidden();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onMidpoint() {
    }

    @Override
    public void onFullscreen() {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Video Start", new Object[0]);
            if (eventSource.listener != null) {
                AdListenerAdapter listener = (AdListenerAdapter)eventSource.listener;
                if (listener.eventSource.active) {
                    try {
                        listener.adListener.onVideoStart();
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onFirstQuartile() {
    }

    @Override
    public void onThirdQuartile() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onExitFullscreen() {
        try {
            DebugLog.verbose(eventSource.tag, eventSource + "Video End", new Object[0]);
            if (eventSource.listener != null) {
                AdListenerAdapter listener = (AdListenerAdapter)eventSource.listener;
                if (listener.eventSource.active) {
                    try {
                        listener.adListener.onVideoEnd();
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
