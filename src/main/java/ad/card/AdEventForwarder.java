/*
 * Routes mediation ad events either to a VideoAdTracker session, when one was given, or to a
 * fallback AdListener2 along with the ad unit id. Each callback checks adSession for null and
 * takes one path. Start, end and progress events also reach fallbackListener on both paths, so
 * fallbackListener must be non-null. Progress events cache the first reported duration and the
 * latest position, and the end event hands that cached position to the tracker.
 */
package ad.card;

import com.torrobex.sdk.CustomEventError;

import ad.mediation.CustomEventAdListener;
import ads.player.view.VideoAdTracker;

public final class AdEventForwarder implements CustomEventAdListener
{
    /**
     * When null, every callback takes its fallback branch instead.
     */
    public final VideoAdTracker adSession;
    public final AdCallbacks.AdListener2 fallbackListener;
    public final String adUnitId;

    // Cached progress values for reporting.
    public long startProgress;
    /**
     * Latest position from onAdProgress, narrowed to int when passed on; it stays -1 until a valid
     * progress event arrives, so an end event before any progress reports -1.
     */
    public long currentProgress;

    public AdEventForwarder(AdCallbacks.AdListener2 fallbackListener,
                           VideoAdTracker adSession,
                           String adUnitId)
    {
        this.fallbackListener = fallbackListener;
        this.adSession = adSession;
        this.adUnitId = adUnitId;
        // -1 means no duration recorded yet; onAdProgress sets the duration only once, on the
        // first valid event.
        this.startProgress = -1;
        this.currentProgress = -1;
    }

    @Override
    public void onAdClicked()
    {
        if (adSession != null)
        {
            adSession.onAdShown();
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onError(adUnitId);
        }
    }

    @Override
    public void onAdEnd()
    {
        if (adSession != null)
        {
            // Passes the last cached position, which is -1 if no valid progress event came.
            adSession.onVideoComplete((int) currentProgress);
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onUnmute();
        }

        // Always notify the player listener.
        fallbackListener.onExitFullscreen();
    }

    @Override
    public void onAdFailed(CustomEventError customEventError)
    {
        if (customEventError == null)
        {
            // A null error is replaced by code 105, so both paths still receive an error code
            // string.
            customEventError = new CustomEventError(105);
        }

        if (adSession != null)
        {
            adSession.onAdError(String.valueOf(customEventError.getErrorCode()));
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onTrackClick(String.valueOf(customEventError.getErrorCode()));
        }
    }

    @Override
    public void onAdImpression()
    {
        if (adSession != null)
        {
            // An inactive session drops the impression, and there is no fallback call in that
            // case.
            if (adSession.active)
            {
                adSession.listener.onLoadImage(adSession.token);
            }
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onLoadImage(adUnitId);
        }
    }

    @Override
    public void onAdMute()
    {
        if (adSession != null)
        {
            adSession.onVolumeChanged();

            // listener may be null here. The mute flag is still set either way.
            final AdCallbacks.AdListener2 listener = adSession.listener;
            if (listener != null)
            {
                listener.onOpenUrl(adSession.token);
            }

            adSession.muted = true;
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onOpenUrl(adUnitId);
        }
    }

    @Override
    public void onAdProgress(long duration, long progress)
    {
        // Invalid events are dropped entirely, the fallback included; for example (0, 5) and
        // (30000, -1) change nothing.
        if (duration <= 0 || progress < 0)
            return;

        // Only the first valid event sets startProgress, and later durations are ignored; for
        // example (30000, 0) then (31000, 500) leaves it at 30000.
        if (startProgress < 0)
        {
            startProgress = duration;

            if (adSession != null)
            {
                adSession.setDuration((int) startProgress);
            }
        }

        this.currentProgress = progress;

        if (adSession != null)
        {
            final int position = (int) currentProgress;

            // An inactive session keeps the cached currentProgress but does not update its
            // position or notify its trackers.
            if (adSession.active)
            {
                adSession.position = position;

                for (VideoAdTracker.Tracker progressListener : adSession.trackers)
                {
                    progressListener.onPositionSet(adSession.position);
                }
            }
        }

        // Reached on both paths with the cached duration and the latest position, for example
        // 30000 and 500.
        fallbackListener.onVideoSizeChanged((int) startProgress, (int) currentProgress);
    }

    @Override
    public void onAdStart()
    {
        if (adSession != null)
        {
            adSession.onAdPaused();
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onPlay();
        }

        // Always notify the player listener.
        fallbackListener.onFullscreen();
    }

    @Override
    public void onAdUnmute()
    {
        if (adSession != null)
        {
            adSession.onVolumeUpdated();

            final AdCallbacks.AdListener2 listener = adSession.listener;
            if (listener != null)
            {
                listener.onLoadCompanion(adSession.token);
            }

            // As in onAdMute, the flag is cleared whether or not a listener was present.
            adSession.muted = false;
        }
        else
        {
            // Fallback to player listener callback.
            fallbackListener.onLoadCompanion(adUnitId);
        }
    }
}
