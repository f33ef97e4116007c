/*
 * Handles the credit request on the fan reply screen. Progress is shown while the API call runs
 * and hidden on failure or cancel. On success the boost count goes up by one, progress is hidden
 * and the boost popup is shown.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class FanReplyCreditListener implements LoadMoreCallback {
    public final DalbeViaReplyActivity activity;

    public FanReplyCreditListener(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            case onCallApiStart:
                activity.setProgressVisible(true);
                break;
            case onFail:
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    // On failure the popup is only shown when the activity already has a
                    // boostPopup; a null field skips it.
                    if (activity.boostPopup != null) {
                        DalbeViaReplyActivity.showBoostPopup(activity);
                    }
                }
                //fall through
            case onCancel:
                activity.setProgressVisible(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        // Adds a fixed 1 regardless of total.
        activity.updateBoostCount(1);
        activity.setProgressVisible(false);
        // On the success path the popup is shown without the null check used on the failure path.
        DalbeViaReplyActivity.showBoostPopup(activity);
    }
}
