package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

/**
 * Passes each tracker event to the listener method paired with it (start to onPlay, the quartiles
 * to onPause/onResume/onMute, end to onUnmute, ...: the pairs the listener's receivers act on).
 * listener must be non-null, because no call checks it.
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
        listener.onPause();
    }

    @Override
    public void onQuartile2()
    {
        listener.onResume();
    }

    @Override
    public void onQuartile3()
    {
        listener.onMute();
    }

    @Override
    public void onEnded()
    {
        listener.onUnmute();
    }

    @Override
    public void onUnmuted()
    {
        listener.onComplete();
    }

    @Override
    public void onPaused()
    {
        listener.onSkip();
    }

    @Override
    public void onResumed()
    {
        listener.onClose();
    }

    @Override
    public void onMuted()
    {
        listener.onReplay();
    }

    @Override
    public void fireUrls(List<String> urls)
    {
        listener.onTrackingUrls(urls);
    }
}
