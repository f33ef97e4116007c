/*
 * Click listener that tells the tracker onAdStopped, when a tracker exists, before calling goBack
 * on the controller.
 */
package ad.card;

import android.view.View;

public class ReplayClickListener implements View.OnClickListener {
    public final VideoController owner;

    public ReplayClickListener(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.tracker != null) {
            owner.tracker.onAdStopped();
        }
        owner.goBack();
    }
}
