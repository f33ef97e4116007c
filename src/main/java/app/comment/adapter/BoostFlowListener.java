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
        // Events are told apart by their position in UiEvent
        int ordinal = type.ordinal();
        // Ordinals 6 and 8 hide the loading dialog, 7 shows it, and all others are ignored. For 8,
        // an "isNoCredit" key first refreshes every row. Reordering the UiEvent constants changes
        // this mapping.
        if (ordinal != 6) {
            if (ordinal == 7) {
                adapter.activity.setProgressVisible(true);
                return;
            }
            if (ordinal != 8) {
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
