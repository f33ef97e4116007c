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
    public final int level;
    public final SuperStarBean item;

    public BoostStatusListener(TutorialCommentAdapter controller, SuperStarBean item, int level) {
        this.controller = controller;
        this.item = item;
        this.level = level;
    }

    /**
     * Boost done: pushes the item's star count and this listener's level to the screen and ends
     * loading.
     */
    @Override
    public void onPageChanged(int pageIndex) {
        controller.activity.setStarCount(item.starCount);
        controller.activity.scrollToPosition(level);
        controller.activity.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> rsvp) {
        // Cases are UiEvent ordinals. 7 starts loading, and 6 and 8 end it. 8 with "isNoCredit"
        // also redraws every row.
        switch (event.ordinal()) {
            case 6:
                controller.activity.showLoading(false);
                break;
            case 7:
                controller.activity.showLoading(true);
                break;
            case 8:
                if (null != rsvp && rsvp.containsKey("isNoCredit")) {
                    controller.notifyDataSetChanged();
                }
                controller.activity.showLoading(false);
                break;
        }
    }

}
