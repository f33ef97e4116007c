/*
 * Handles boost-menu callbacks for one starboard item and keeps the StarBoardAdapter's loading
 * flag in step with the request. Loading is set on a click or when the API call starts. It is
 * cleared after onPageChanged has called StarBoardAdapter.boostItem, or on cancel or failure. A
 * failure whose data holds "isNoCredit" also redraws the row at the adapter's selectedPosition.
 * Clicks and long-press releases are tracked as analytics events, with the event's data map as
 * properties.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

import model.feed.SuperStarBean;

public class StarboardBoostMenuListener implements LoadMoreCallback {

    public final StarBoardAdapter presenter;
    public final SuperStarBean callback;

    public StarboardBoostMenuListener(StarBoardAdapter presenter, SuperStarBean callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onPageChanged(int page) {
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
                // The null guard comes first, so a failure reported without data still reaches the
                // loading reset below.
                if (data != null && data.containsKey("isNoCredit")){
                    presenter.notifyItemChanged(presenter.selectedPosition);
                }
                this.presenter.setLoading(false);
                break;
            case onClick:
                SysApplication.instance.getAmplitude().track("StarboardPortraitBoostMenuItemTap", data);
                this.presenter.setLoading(true);
                break;
            // onReleaseLongPress only records a press event and leaves the loading flag as it is.
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude().track("StarboardPortraitBoostMenuItemPress", data);
                break;
            // onCallApiStart turns loading on without tracking anything.
            case onCallApiStart:
                this.presenter.setLoading(true);
                break;
            // Any other UiEvent falls through with no effect on loading or tracking.
            default:

        }
    }

}
