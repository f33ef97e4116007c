package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

/**
 * Passes each tracker event to the listener's method for it (start to onPlay, the quartiles to
 * onFirstQuartile/onMidpoint/onThirdQuartile, end to onComplete, ...). listener must be non-null,
 * because no call checks it.
 */
public final class PlaybackEventForwarder implements VideoAdTracker.TrackerListener
{
    public final AdCallbacks.AdListener2 listener;

    public PlaybackEventForwarder(AdCallbacks.AdListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void onStart()
    {
        listener.onPlay();
    }

    @Override
    public void onQuartile1()
    {
        listener.onFirstQuartile();
    }

    @Override
    public void onQuartile2()
    {
        listener.onMidpoint();
    }

    @Override
    public void onQuartile3()
    {
        listener.onThirdQuartile();
    }

    @Override
    public void onPaused()
    {
        listener.onPause();
    }

    @Override
    public void onResumed()
    {
        listener.onResume();
    }

    @Override
    public void onMuted()
    {
        listener.onMute();
    }

    @Override
    public void onUnmuted()
    {
        listener.onUnmute();
    }

    @Override
    public void onEnded()
    {
        listener.onComplete();
    }

    public void onSkip()
    {
        listener.onSkip();
    }

    public void onClose()
    {
        listener.onClose();
    }

    public void onReplay()
    {
        listener.onReplay();
    }

    @Override
    public void fireUrls(List<String> urls)
    {
        listener.onTrackingUrls(urls);
    }
}
