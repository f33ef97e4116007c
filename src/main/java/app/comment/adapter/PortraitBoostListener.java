package app.comment.adapter;

import model.feed.SuperStarBean;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Boost callback for the portrait menu. A finished page is passed to the adapter's
 * onBoostCompleted.
 */
public class PortraitBoostListener implements LoadMoreCallback {
    public final CommentAdapter owner;
    public final SuperStarBean star;

    public PortraitBoostListener(CommentAdapter adapter, SuperStarBean star) {
        this.owner = adapter;
        this.star = star;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> args) {
        switch (type) {
            case onClick:
                // Falls through to onCallApiStart, so a start both logs the tap and shows the
                // loading dialog.
                SysApplication.instance.getAmplitude().logEvent("CommentPortraitBoostMenuItemTap", args);
            case onCallApiStart:
                owner.activity.showLoadingDialog(true);
                return;
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude().logEvent("CommentPortraitBoostMenuItemPress", args);
                return;
            case onFail:
                // Falls through to onCancel, so every cancel hides the dialog; only the
                // "isNoCredit" key triggers a refresh.
                if (args != null && args.containsKey("isNoCredit")) {
                    owner.refresh();
                }
            case onCancel:
                owner.activity.showLoadingDialog(false);
                return;
            default:
        }
    }

    @Override
    public void onPageChanged(int action) {
        owner.onBoostCompleted(star);
    }
}
