/*
 * Tracks one boost request on the tutorial comment list and reflects it in the host activity.
 * onEvent turns the request's UI events into the activity's loading indicator. onPageChanged shows
 * the item's star count, scrolls to level and hides loading. The adapter, item and level are fixed
 * at construction, so each instance serves a single boost.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import model.feed.SuperStarBean;

/**
 * Boost Status Callback
 */
public class BoostStatusListener implements LoadMoreCallback {
    // Variables
    public final TutorialCommentAdapter controller;
    /**
     * Used as a list position: onPageChanged scrolls the activity to it.
     */
    public final int level;
    public final SuperStarBean item;

    public BoostStatusListener(TutorialCommentAdapter controller, SuperStarBean item, int level) {
        this.controller = controller;
        this.item = item;
        this.level = level;
    }

    @Override
    public void onPageChanged(int pageIndex) {
        // Loading is hidden here as well as on cancel and fail in onEvent.
        controller.activity.setStarCount(item.starCount);
        controller.activity.scrollToPosition(level);
        controller.activity.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> rsvp) {
        // onCallApiStart starts loading, and onCancel and onFail end it. onFail with "isNoCredit"
        // also redraws every row.
        switch (event) {
            case onCancel:
                controller.activity.showLoading(false);
                break;
            case onCallApiStart:
                controller.activity.showLoading(true);
                break;
            case onFail:
                // rsvp may be null. Only the key's presence matters; its value is never read.
                // Events with no case fall through the switch with no effect.
                if (null != rsvp && rsvp.containsKey("isNoCredit")) {
                    controller.notifyDataSetChanged();
                }
                controller.activity.showLoading(false);
                break;
        }
    }

}
