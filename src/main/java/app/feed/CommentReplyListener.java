/*
 * Drives the reply screen's progress dialog and boost popup from load-more callbacks. An API call
 * start shows the dialog and a cancel or failure hides it. A page change sets the boost count to
 * 1, flags boosts as changed, hides the dialog and opens the popup.
 */
package app.feed;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentReplyActivity;

public class CommentReplyListener implements LoadMoreCallback {

    public final CommentReplyActivity activity;

    public CommentReplyListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            case onCancel:
                activity.showProgressDialog(false);
                break;
            case onFail:
                // Only the key's presence matters and its value is never read. A null map or a
                // missing boostPopup skips the popup, but the dialog below still closes.
                if (params != null && params.containsKey("isNoCredit")) {
                    if (activity.boostPopup != null) {
                        CommentReplyActivity.triggerBoostPopup(activity);
                    }
                }
                activity.showProgressDialog(false);
                break;
            case onCallApiStart:
                activity.showProgressDialog(true);
                break;
        }
    }

    @Override
    public void onPageChanged(int page) {
        activity.setBoostCountAndListen(1);
        activity.boostChanged = true;
        activity.showProgressDialog(false);

        CommentReplyActivity.triggerBoostPopup(activity);
    }
}
