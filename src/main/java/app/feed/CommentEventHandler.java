/*
 * Reacts to comment-screen UI events by showing or hiding the activity's loading dialog, opening
 * the boost popup on a no-credit failure, and updating boost state on page change; unlike the
 * other comment handlers it tracks no clicks.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class CommentEventHandler implements LoadMoreCallback {
    public final DalbeViaCommentActivity activity;

    public CommentEventHandler(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            case onCancel:
                activity.showLoadingDialog(false);
                break;
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    // The popup is opened only when the activity already holds a boostPopup, so a
                    // null popup skips it even on a no-credit failure.
                    if (activity.boostPopup != null) {
                        DalbeViaCommentActivity.showBoostPopup(activity);
                    }
                }
                activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int page) {
        // Passes 1 to updateBoostCount before the boost status is refreshed.
        activity.updateBoostCount(1);
        DalbeViaCommentActivity.refreshBoostStatus(activity);
    }
}
