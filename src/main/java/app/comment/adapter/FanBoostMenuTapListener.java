/*
 * Turns starboard boost-menu events for one row into calls on the owning StarBoardAdapter. A tap
 * is logged and switches loading on. A page change boosts the held SuperStarBean through the
 * adapter.
 */
package app.comment.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import model.feed.SuperStarBean;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Starboard boost callback keyed on UiEvent. Loading starts on a tap (onClick) and ends on onCancel,
 * on onFail or on a page change.
 */
public class FanBoostMenuTapListener implements LoadMoreCallback {
    public final StarBoardAdapter owner;
    public final SuperStarBean state;

    public FanBoostMenuTapListener(StarBoardAdapter owner,SuperStarBean state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onEvent(@NonNull final UiEvent event, @Nullable final HashMap<String, Object> params) {
        // onReleaseLongPress and onCallApiStart fall to the default branch, so here they neither
        // log nor change the loading flag.
        switch (event) {
            case onClick:
                SysApplication.instance.getAmplitude().logEvent("FanStarboardPortraitBoostMenuItemTap", params);
                owner.setLoading(true);
                break;
            case onCancel:
                owner.setLoading(false);
                break;
            case onFail:
                // A no-credit failure rebinds the row at owner.selectedPosition. Loading is then
                // cleared for every failure.
                if (params != null && params.containsKey("isNoCredit")) {
                    owner.notifyItemChanged(owner.selectedPosition);  //刷新Item
                }
                owner.setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(final int index) {
        // The page index is not used, and loading is cleared only after boostItem returns.
        StarBoardAdapter.boostItem(owner, state);
        owner.setLoading(false);
    }
}
