package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

import model.feed.SuperStarBean;

/**
 * Same flow as the portrait listener, but it tracks under starboard event names and also handles
 * cases 2 and 7.
 */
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
        // events are told apart by their position in UiEvent
        switch (type.ordinal()) {
            // Reordering the UiEvent constants silently changes which branch runs.
            case 6:
                this.presenter.setLoading(false);
                break;
            case 8:
                // Only a payload with the "isNoCredit" key redraws the selected row. A null
                // payload just clears loading.
                if (data != null && data.containsKey("isNoCredit")){
                    presenter.notifyItemChanged(presenter.selectedPosition);
                }
                this.presenter.setLoading(false);
                break;
            case 3:
                SysApplication.instance.getAmplitude().track("StarboardPortraitBoostMenuItemTap", data);
                this.presenter.setLoading(true);
                break;
            // Case 2 only records a press event and leaves the loading flag as it is.
            case 2:
                SysApplication.instance.getAmplitude().track("StarboardPortraitBoostMenuItemPress", data);
                break;
            // Case 7 turns loading on without tracking anything.
            case 7:
                this.presenter.setLoading(true);
                break;
            default:

        }
    }

}
