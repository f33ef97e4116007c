/*
 * Turns the ad player's callbacks for an interstitial shown through a custom event adapter into
 * tracking calls on its InterstitialAdImpl and, for some callbacks, into calls on the app's
 * interstitial listener. InterstitialAdImpl.showAd creates one instance per show, with the
 * placement built from the token plus "_00", and links it to the ad data. Callbacks that carry a
 * token first write it into the controller's shared token field and then fire an EventType. The
 * listener is told only when fireEvent returns true. Each handler catches and logs its own
 * exceptions, so a failing controller or listener does not reach the player. Handlers pair with
 * tracking calls by their bodies, not their names; for example, onPause fires the first quartile.
 */
package display.layout;

import analytics.events.EventType;
import app.advertising.DebugLog;
import ad.card.AdCallbacks;
import com.torrobex.sdk.InterstitialAd;

import java.util.List;

/**
 * Forwards player events of an interstitial ad to its ad controller and to the
 * {@link InterstitialAd.__InterstitialAdListener}.
 */
public class AdEventForwarder implements AdCallbacks.AdListener2 {

    /**
     * Receives every tracking call and holds the shared token and the firedEvents set that these
     * handlers write and read.
     */
    public final InterstitialAdImpl adController;
    /**
     * May be null; every handler checks it before calling it.
     */
    public final InterstitialAd.__InterstitialAdListener adListener;
    /**
     * Passed to fireImpression when onMidpoint reports the impression.
     */
    public final String placement;

    public AdEventForwarder(InterstitialAdImpl adController,
                            InterstitialAd.__InterstitialAdListener listener, String placement) {
        this.adController = adController;
        adListener = listener;
        this.placement = placement;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        try {
            if (adListener != null) {
                adListener.onVideoProgress(width, height);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onLoadImage(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Custom Event Impression",
                    new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.CUSTOM_EVENT_IMPRESSION);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onPlayUrl(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Impression", new Object[0]);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onLoadCompanion(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Unmute", new Object[0]);
            adController.token = token;
            if (adController.fireEvent(EventType.UNMUTE)) {
                if (adListener != null) {
                    adListener.onAdUnmute();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onLoadVideo(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Viewable Impression",
                    new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.VIEWABLE_IMPRESSION);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onError(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Click", new Object[0]);
            adController.token = token;
            adController.fireEvent(EventType.CLICK_TRACKING);
            if (adController.fireEvent(EventType.CLICK)) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onOpenUrl(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Mute", new Object[0]);
            adController.token = token;
            if (adController.fireEvent(EventType.MUTE)) {
                if (adListener != null) {
                    adListener.onAdMute();
                }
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
            DebugLog.verbose(adController.logTag, adController + "Start", new Object[0]);
            adController.onAdShown();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFallbackUrl(String token) {
        try {
            DebugLog.verbose(adController.logTag, adController + "Replay", new Object[0]);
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

    /**
     * From here through onDestroy, each callback makes exactly one controller call without a
     * token: onPause fires first quartile, onResume midpoint, onMute third quartile, onUnmute
     * complete, onReplay skip, onComplete rewind, onSkip pause, onClose resume, onTick view
     * attached and onDestroy ad marker click.
     */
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
            DebugLog.verbose(adController.logTag, adController + "Stop", new Object[0]);
            adController.onAdHidden();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onMidpoint() {
        try {
            DebugLog.verbose(adController.logTag, adController + "Show", new Object[0]);
            if (adListener != null) {
                adListener.onInterstitialDisplayed();
            }
            // firedEvents is created only on showAd's custom adapter path, so while it is null
            // only the displayed callback runs.
            if (adController.firedEvents == null) {
                return;
            }

            // Report the impression only once per show.
            if (!adController.firedEvents.contains(EventType.IMPRESSION)) {
                // The marker is added before fireImpression runs, so a false result or an
                // exception still blocks a second attempt; onAdImpression needs a true result.
                adController.firedEvents.add(EventType.IMPRESSION);
                if (adController.fireImpression(placement)) {
                    if (adListener != null) {
                        adListener.onAdImpression();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFullscreen() {
        try {
            DebugLog.verbose(adController.logTag, adController + "Video Start", new Object[0]);
            if (adListener != null) {
                adListener.onVideoStart();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    @Override
    public void onFirstQuartile() {
        try {
            DebugLog.verbose(adController.logTag, adController + "Dismiss", new Object[0]);
            if (adListener != null) {
                adListener.onInterstitialDismissed();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onThirdQuartile() {
    }

    @Override
    public void onRefresh() {
        try {
            DebugLog.verbose(adController.logTag, adController + "Rewarded", new Object[0]);
            if (adListener != null) {
                adListener.onRewarded();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onExitFullscreen() {
        try {
            DebugLog.verbose(adController.logTag, adController + "Video End", new Object[0]);
            if (adListener != null) {
                adListener.onVideoEnd();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
