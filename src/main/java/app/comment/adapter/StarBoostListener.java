/*
 * Reacts to boost events for one star entry whose list row is fixed when the listener is built. An
 * API start shows the loading dialog. On a page change the activity receives the star's current
 * count, scrolls to that row and hides the dialog.
 */
package app.comment.adapter;

import model.feed.SuperStarBean;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

public class StarBoostListener implements LoadMoreCallback {
    public final CommentAdapter owner;
    public final SuperStarBean star;
    public final int position;

    public StarBoostListener(CommentAdapter adapter, SuperStarBean star, int position) {
        this.owner = adapter;
        this.star = star;
        this.position = position;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> args) {
        switch (type) {
            // There is no break here, so a failure falls through to the cancel branch and always
            // hides the dialog. A no-credit failure also redraws every row first.
            case onFail:
                if (args != null && args.containsKey("isNoCredit")) {
                    owner.notifyDataSetChanged();
                }
            case onCancel:
                owner.activity.showLoadingDialog(false);
                break;
            case onCallApiStart:
                owner.activity.showLoadingDialog(true);
                break;
            default:
        }
    }

    @Override
    public void onPageChanged(int action) {
        owner.activity.updateMyStar(star.starCount);
        owner.activity.scrollToComment(position);
        owner.activity.showLoadingDialog(false);
    }
}
