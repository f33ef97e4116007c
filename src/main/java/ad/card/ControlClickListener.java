package ad.card;

import android.view.View;

public class ControlClickListener implements View.OnClickListener
{
    public final VideoController container;

    public ControlClickListener(VideoController container)
    {
        this.container = container;
    }

    @Override
    public void onClick(View v)
    {
        if (container.tracker != null)
        {
            container.tracker.onAdHidden();
        }
        // The flag is cleared before resuming, so the resume happens once. start() runs on every
        // click.
        if (container.replayPending)
        {
            container.replayPending = false;
            container.retry();
        }
        container.start();
    }
}
