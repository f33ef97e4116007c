/*
 * Handles one star boost from the star board. onEvent logs taps to Amplitude and drives the
 * adapter's loading dialog from the boost's UI events. onPageChanged hands the item to
 * StarBoardAdapter.boostItem, which re-sorts the list, moves the selection and scrolls to the
 * item, and then hides loading.
 */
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

    @Override
    public void onPageChanged(int pageIndex) {
        StarBoardAdapter.boostItem(adapter, item);
        adapter.setLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> rsvp) {
        // onClick logs the tap and shows loading, and onCancel and onFail hide it. onFail with
        // "isNoCredit" also redraws the
        // selected row.
        switch (event) {
            case onClick:
                SysApplication.instance.getAmplitude().logEvent("StarboardPortraitBoostMenuItemTap", rsvp);
                adapter.setLoading(true);
                break;
            case onCancel:
                adapter.setLoading(false);
                break;
            case onFail:
                // Only the selected row is redrawn, not the whole list; rsvp may be null, and the
                // key's value is never read.
                if (null != rsvp && rsvp.containsKey("isNoCredit")) {
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
                adapter.setLoading(false);
                break;
        }
    }

}
