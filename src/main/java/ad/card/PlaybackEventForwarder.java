package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

/**
 * Passes each tracker event unchanged to the listener method of the same name. listener must be
 * non-null, because no call checks it.
 */
public final class PlaybackEventForwarder implements VideoAdTracker.TrackerListener
{
    public final AdCallbacks.AdListener2 listener;

    public PlaybackEventForwarder(AdCallbacks.AdListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void onPlay()
    {
        listener.onPlay();
    }

    @Override
    public void onPause()
    {
        listener.onPause();
    }

    @Override
    public void onResume()
    {
        listener.onResume();
    }

    @Override
    public void onMute()
    {
        listener.onMute();
    }

    @Override
    public void onUnmute()
    {
        listener.onUnmute();
    }

    @Override
    public void onComplete()
    {
        listener.onComplete();
    }

    @Override
    public void onSkip()
    {
        listener.onSkip();
    }

    @Override
    public void onClose()
    {
        listener.onClose();
    }

    @Override
    public void onReplay()
    {
        listener.onReplay();
    }

    @Override
    public void onTrackingUrls(List<String> urls)
    {
        listener.onTrackingUrls(urls);
    }
}
