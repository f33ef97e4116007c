package display.layout;

import app.advertising.DebugLog;

/** Starts playback of a {@link DisplayAd}'s view. */
public class PlaybackStartTask implements Runnable
{
    public final DisplayAd displayAd;   //< The ad whose view this task drives.

    /** Makes a new {@link PlaybackStartTask} for the given {@link DisplayAd} that it can talk to. */
    public PlaybackStartTask(DisplayAd displayAd)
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
                // The view is started before it is told its window is shown.
                displayAd.adView.start();
                displayAd.adView.onWindowShown();
            }
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }
}
