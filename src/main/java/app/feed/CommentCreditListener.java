/*
 * Handles the credit request on a comment screen. The loading dialog is shown while the API call
 * runs and hidden on cancel or failure. On success the shown star count goes up by one and the
 * activity refreshes.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentActivity;

public class CommentCreditListener implements LoadMoreCallback {

    public final CommentActivity activity;

    public CommentCreditListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            case onCancel:
                activity.showLoadingDialog(false);
                break;
            // Events without a case here, including onClick, are ignored, so the dialog only
            // appears once the API call starts.
            case onFail:
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    // The popup is triggered only when the activity already holds a boostPopup;
                    // when that field is null, the no-credit failure just hides the dialog.
                    if (activity.boostPopup != null) {
                        CommentActivity.triggerBoostPopup(activity);
                    }
                }
                activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        // Adds a fixed 1 and does not read total.
        activity.updateMyStar(1);
        CommentActivity.refreshAfterBoost(activity);
    }
}
