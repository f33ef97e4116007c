package display.layout;

import app.advertising.DebugLog;

/** Stops playback of a {@link DisplayAd}'s view. */
public class PlaybackPauseTask implements Runnable
{
    public final DisplayAd displayAd;   //< The ad whose view this task drives.

    /** Makes a new {@link PlaybackPauseTask} for the given {@link DisplayAd} that it can talk to. */
    public PlaybackPauseTask(DisplayAd displayAd)
    {
        this.displayAd = displayAd;
    }

    @Override
    public void run()
    {
        try
        {
            // With no view the task does nothing.
            if (displayAd.adView != null) {
                // The view is stopped before it is told its window is hidden.
                displayAd.adView.stop();
                displayAd.adView.onWindowHidden();
            }
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
