/*
 * Click handler for the subscription deals screen, with target cast to SubscribeGoDealsActivity:
 * type 0 opens the deals with a tracked tap, type 1 closes the screen and type 2 shows the free
 * trial alert.
 */
package unnamed;

import android.view.View;

import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

public final class SubscribeClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SubscribeClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                EventBuilder params = new EventBuilder();
                // Remaining quota is reported as postleft only when the activity is on page 1 or
                // 2; other pages send just the channel.
                if (SubscribeGoDealsActivity.getPageOf((SubscribeGoDealsActivity) this.target) == 1
                        || SubscribeGoDealsActivity.getPageOf((SubscribeGoDealsActivity) this.target) == 2) {
                    params.put("postleft", SubscribeGoDealsActivity.getRemainQuotaOf((SubscribeGoDealsActivity) this.target));
                }
                SubscribeGoDealsActivity activity = (SubscribeGoDealsActivity) this.target;
                // The channel is read from Analytics.channel at click time.
                params.withParam("Channel", Analytics.channel);
                SubscribeGoDealsActivity.openGoDealsOf(activity, "GoDealsSubsNowTap", params);
                return;
            }
            case 1:
                ((SubscribeGoDealsActivity)this.target).finish();
                return;
            case 2:
                SubscribeGoDealsActivity.showFreeTrialAlert((SubscribeGoDealsActivity)this.target);
                return;
            default:
                // Other types throw NullPointerException.
                throw null;
        }
    }
}
