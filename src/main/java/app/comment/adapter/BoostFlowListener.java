/*
 * Handles the events of a boost flow started for one row of the reply adapter, using the bean, row
 * position and two views captured at creation. onEvent shows the activity's progress when the call
 * starts and hides it on cancel or failure; a failure whose map holds "isNoCredit" first refreshes
 * all rows. onPageChanged updates the activity's boost count from the bean and records the row as
 * the adapter's boosting position. It then shows the boost options on the captured views, scrolls
 * to the row and hides the progress.
 */
package app.comment.adapter;

import android.view.View;

import model.feed.SuperStarBean;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

public class BoostFlowListener implements LoadMoreCallback {
    public final DalbeViaReplyAdapter adapter;
    public final SuperStarBean bean;
    public final int position;
    public final View commentView;
    public final View optionView;

    public BoostFlowListener(
            DalbeViaReplyAdapter adapter, SuperStarBean bean, int position, View commentView, View optionView) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
        this.commentView = commentView;
        this.optionView = optionView;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> map) {
        // onCancel and onFail hide the loading dialog, onCallApiStart shows it, and all others are
        // ignored. For onFail, an "isNoCredit" key first refreshes every row.
        if (type != UiEvent.onCancel) {
            if (type == UiEvent.onCallApiStart) {
                adapter.activity.setProgressVisible(true);
                return;
            }
            if (type != UiEvent.onFail) {
                return;
            }
            if (map != null && map.containsKey("isNoCredit")) {
                adapter.notifyDataSetChanged();
            }
        }
        adapter.activity.setProgressVisible(false);
    }

    @Override
    public void onPageChanged(int newPage) {
        adapter.activity.updateBoostCount(bean.starCount);
        DalbeViaReplyAdapter replyAdapter = adapter;
        replyAdapter.boostingPosition = position;
        replyAdapter.showBoostOption(commentView, optionView, bean);
        adapter.activity.scrollToPosition(position);
        adapter.activity.setProgressVisible(false);
    }
}
