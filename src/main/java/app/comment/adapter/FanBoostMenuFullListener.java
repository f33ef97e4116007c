/*
 * Turns boost-menu UI events for one starboard row into analytics events and changes to the owning
 * adapter's loading flag. When the boost finishes, which is signalled through onPageChanged, it
 * applies the boost to the row's SuperStarBean and clears loading.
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
 * Boost menu callback for a starboard row. Unlike FanBoostMenuTapListener, it also logs presses and
 * starts loading on onCallApiStart.
 */
public class FanBoostMenuFullListener implements LoadMoreCallback {
    public final StarBoardAdapter owner;
    public final SuperStarBean state;

    public FanBoostMenuFullListener(final StarBoardAdapter owner, SuperStarBean state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onEvent(@NonNull final UiEvent event, @Nullable final HashMap<String, Object> params) {
        // onClick and onCallApiStart switch loading on, and onCancel and onFail switch it off.
        // onReleaseLongPress only logs. Every other event changes nothing.
        switch (event) {
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude().logEvent("FanStarboardPortraitBoostMenuItemPress", params);
                break;
            case onClick:
                SysApplication.instance.getAmplitude().logEvent("FanStarboardPortraitBoostMenuItemTap", params);
                owner.setLoading(true);
                break;
            case onCancel:
                owner.setLoading(false);
                break;
            case onCallApiStart:
                owner.setLoading(true);
                break;
            case onFail:
                // Only the presence of the isNoCredit key counts. In that case the row at
                // owner.selectedPosition is rebound, and loading is cleared for any failure.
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
        // The index argument is ignored. The boost goes through StarBoardAdapter's static
        // boostItem with both the adapter and the held state, and only then is loading cleared.
        StarBoardAdapter.boostItem(owner,state);
        owner.setLoading(false);
    }
}
