package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

import model.feed.SuperStarBean;

/**
 * Star Boost - BoostCallback
 */
public class StarBoostActionListener implements LoadMoreCallback {
    // Variables
    public final StarBoardAdapter adapter;
    public final SuperStarBean item;

    public StarBoostActionListener(StarBoardAdapter adapter, SuperStarBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Boost succeeded: re-sorts the board around the item, then closes the loading dialog.
     */
    @Override
    public void onPageChanged(int pageIndex) {
        StarBoardAdapter.boostItem(adapter, item);
        adapter.setLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> rsvp) {
        // Cases are UiEvent ordinals, so reordering its constants changes the branch taken. 3 logs
        // the tap and shows loading, and 6 and 8 hide it. 8 with "isNoCredit" also redraws the
        // selected row.
        switch (event.ordinal()) {
            case 3:
                SysApplication.instance.getAmplitude().logEvent("StarboardPortraitBoostMenuItemTap", rsvp);
                adapter.setLoading(true);
                break;
            case 6:
                adapter.setLoading(false);
                break;
            case 8:
                if (null != rsvp && rsvp.containsKey("isNoCredit")) {
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
                adapter.setLoading(false);
                break;
        }
    }

}
