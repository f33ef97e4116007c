/*
 * Handles a control click by hiding the tracker's ad, retrying first if a replay is pending, then
 * starting the controller.
 */
package ad.card;

import android.view.View;

public class ControlClickListener implements View.OnClickListener
{
    public final VideoController controller;

    public ControlClickListener(VideoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (controller.tracker != null)
        {
            controller.tracker.onAdHidden();
        }
        if (controller.replayPending)
        {
            // Cleared before retry(), so each pending replay leads to only one retry.
            controller.replayPending = false;
            controller.retry();
        }
        controller.start();
    }
}
