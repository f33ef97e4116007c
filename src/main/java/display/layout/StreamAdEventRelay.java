/*
 * Receives the callbacks of the player view that DisplayAd.isReady builds and turns each into a
 * tracking call on that DisplayAd, either fireEvent with an EventType or one of its fire methods.
 * Callbacks carrying a string first store it in displayAd.token, so the event fired next reads it.
 * The ad's listener is notified only when fireEvent returns true, and video callbacks only when
 * hasVideoCallback is set. Handlers catch and log their exceptions, so a failure never reaches the
 * view.
 */
package display.layout;

import analytics.events.EventType;
import ad.card.AdCallbacks;
import app.advertising.DebugLog;

import java.util.List;

/** The {@link AdCallbacks.AdListener2} impl for {@link DisplayAd}. */
public class StreamAdEventRelay implements AdCallbacks.AdListener2
{
    public final DisplayAd displayAd;   //< The ad whose events are relayed.

    /** Makes a new {@link StreamAdEventRelay} for the given {@link DisplayAd} that it can talk to. */
    public StreamAdEventRelay(DisplayAd displayAd)
    {
        this.displayAd = displayAd;
    }

    /**
     * Reports the ad as shown through onAdShown.
     */
    @Override
    public void onPrepared()
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Start");
            displayAd.onAdShown();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Reports the ad as hidden through onAdHidden.
     */
    @Override
    public void onStart()
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Stop");
            displayAd.onAdHidden();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires UNMUTE with the given token; the listener's onAdUnmute follows only if the event was
     * allowed.
     */
    @Override
    public void onLoadCompanion(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Unmute");
            displayAd.token = value;
            boolean bAllowed = displayAd.fireEvent(EventType.UNMUTE);
            if (bAllowed && displayAd.adListener != null)
                displayAd.adListener.onAdUnmute();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires CUSTOM_EVENT_IMPRESSION; the result is ignored and no listener method is called.
     */
    @Override
    public void onLoadImage(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Custom Event Impression");
            displayAd.token = value;

            displayAd.fireEvent(EventType.CUSTOM_EVENT_IMPRESSION);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires IMPRESSION and, only if it was allowed, calls the listener's onAdImpression.
     */
    @Override
    public void onPlayUrl(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Impression");
            displayAd.token = value;
            boolean bAllowed = displayAd.fireEvent(EventType.IMPRESSION);
            if (bAllowed && displayAd.adListener != null)
                displayAd.adListener.onAdImpression();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireStart.
     */
    @Override
    public void onPlay()
    {
        try
        {
            displayAd.fireStart();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires VIEWABLE_IMPRESSION with the given token; the listener is not told.
     */
    @Override
    public void onLoadVideo(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Viewable Impression");
            displayAd.token = value;
            displayAd.fireEvent(EventType.VIEWABLE_IMPRESSION);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires REPLAY with the given token; the listener is not told.
     */
    @Override
    public void onFallbackUrl(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Replay");
            displayAd.token = value;
            displayAd.fireEvent(EventType.REPLAY);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireThirdQuartile.
     */
    @Override
    public void onMute()
    {
        try
        {
            displayAd.fireThirdQuartile();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireComplete.
     */
    @Override
    public void onUnmute()
    {
        try
        {
            displayAd.fireComplete();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireSkip.
     */
    @Override
    public void onReplay()
    {
        try
        {
            displayAd.fireSkip();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Calls onVideoStart only for a listener found to declare it by setAdListener.
     */
    @Override
    public void onFullscreen()
    {
        if (displayAd.hasVideoCallback)
        {
            try
            {
                DebugLog.verbose(displayAd.logTag, "" + displayAd + "Video Start");
                if (displayAd.adListener != null)
                    displayAd.adListener.onVideoStart();
            }
            catch (Exception e)
            {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * After onVideoEnd, a load with timeout 0 and no autostart is issued, passing appRequestToken
     * as the autoplay mask.
     */
    @Override
    public void onExitFullscreen()
    {
        if (displayAd.hasVideoCallback)
        {
            try
            {
                DebugLog.verbose(displayAd.logTag, "" + displayAd + "Video End");
                if (displayAd.adListener != null)
                    displayAd.adListener.onVideoEnd();
                // load the next ad of the break while the loader still has some
                if (displayAd.loader != null && !displayAd.loader.isFinished())
                    displayAd.loadAd2(0, false, displayAd.appRequestToken);
            }
            catch (Exception e)
            {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Forwards to fireRewind.
     */
    @Override
    public void onComplete()
    {
        try
        {
            displayAd.fireRewind();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to firePause.
     */
    @Override
    public void onSkip()
    {
        try
        {
            displayAd.firePause();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireResume.
     */
    @Override
    public void onClose()
    {
        try
        {
            displayAd.fireResume();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireViewAttached.
     */
    @Override
    public void onTick()
    {
        try
        {
            displayAd.fireViewAttached();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRefresh()
    {
    }

    /**
     * Forwards to fireAdMarkerClick.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            displayAd.fireAdMarkerClick();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Passes the URL list unchanged to fireProgress.
     */
    @Override
    public void onTrackingUrls(List<String> trackingUrls)
    {
        try
        {
            displayAd.fireProgress(trackingUrls);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Passes the URL to fireAdError.
     */
    @Override
    public void onTrackClick(String url)
    {
        try
        {
            displayAd.fireAdError(url);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires CLICK_TRACKING and then CLICK; only CLICK's result decides whether onAdClicked is
     * called.
     */
    @Override
    public void onError(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Click");
            displayAd.token = value;
            // click tracking is fired before the click itself
            displayAd.fireEvent(EventType.CLICK_TRACKING);
            boolean bAllowed = displayAd.fireEvent(EventType.CLICK);
            if (bAllowed && displayAd.adListener != null)
                displayAd.adListener.onAdClicked();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Fires MUTE and, only if it was allowed, calls the listener's onAdMute.
     */
    @Override
    public void onOpenUrl(String value)
    {
        try
        {
            DebugLog.verbose(displayAd.logTag, "" + displayAd + "Mute");
            displayAd.token = value;
            boolean bAllowed = displayAd.fireEvent(EventType.MUTE);
            if (bAllowed && displayAd.adListener != null)
                displayAd.adListener.onAdMute();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireFirstQuartile.
     */
    @Override
    public void onPause()
    {
        try
        {
            displayAd.fireFirstQuartile();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Forwards to fireMidpoint.
     */
    @Override
    public void onResume()
    {
        try
        {
            displayAd.fireMidpoint();
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * The null view is fine because DismissClickListener.onClick never reads it.
     */
    @Override
    public void onFirstQuartile()
    {
        try
        {
            // same as tapping the skip button: stop the player and report a dismiss
            displayAd.dismissListener.onClick(null);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    /**
     * Ticks the loader first; a null loader throws and the listener is not called. Width and
     * height are passed as onVideoProgress's position and duration, so through setInStreamListener
     * they arrive as (ad, height, width).
     */
    @Override
    public void onVideoSizeChanged(int width, int height)
    {
        if (displayAd.hasVideoCallback)
        {
            try
            {
                displayAd.loader.tick();
                if (displayAd.adListener != null)
                    displayAd.adListener.onVideoProgress(width, height);
            }
            catch (Exception e)
            {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Nothing is done here; the ad's fireMidpoint and fireThirdQuartile are reached only through
     * onResume and onMute.
     */
    @Override
    public void onMidpoint()
    {
    }

    @Override
    public void onThirdQuartile()
    {
    }
}
