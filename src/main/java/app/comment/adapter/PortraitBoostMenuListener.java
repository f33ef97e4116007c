/*
 * Handles boost-menu callbacks for one starboard item on behalf of a StarBoardAdapter, keeping its
 * loading flag in step. onPageChanged calls StarBoardAdapter.boostItem with the stored item and
 * then clears loading. onEvent clears loading on cancel or failure and sets it on a click, which
 * is also tracked as an analytics event. Other event types are ignored.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

import model.feed.SuperStarBean;

public class PortraitBoostMenuListener implements LoadMoreCallback {

    public final StarBoardAdapter presenter;
    public final SuperStarBean callback;

    public PortraitBoostMenuListener(StarBoardAdapter presenter, SuperStarBean callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onPageChanged(int page) {
        // boostItem runs before loading is cleared, so the flag stays on until the adapter call
        // has returned.
        StarBoardAdapter.boostItem(presenter, callback);
        presenter.setLoading(false);
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> data) {
        switch (type) {
            case onCancel:
                this.presenter.setLoading(false);
                break;
            case onFail:
                // Only a failure whose data map holds the "isNoCredit" key, whatever its value,
                // redraws the row at selectedPosition; a null map skips the redraw.
                if (data != null && data.containsKey("isNoCredit")){
                    presenter.notifyItemChanged(presenter.selectedPosition);
                }
                this.presenter.setLoading(false);
                break;
            case onClick:
                SysApplication.instance.getAmplitude().track("FanStarboardPortraitBoostMenuItemTap", data);
                this.presenter.setLoading(true);
                break;
            default:

        }
    }
}
