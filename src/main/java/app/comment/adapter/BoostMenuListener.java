/*
 * Links boost-menu events for one SuperStarBean to its CommentAdapter. A tap is logged under the
 * same analytics name used for portrait boost taps, and the loading dialog is shown. A failure or
 * a cancel hides the dialog, and a no-credit failure refreshes the adapter first. A page change
 * reports completion for that star.
 */
package app.comment.adapter;

import model.feed.SuperStarBean;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class BoostMenuListener implements LoadMoreCallback {
    public final CommentAdapter owner;
    public final SuperStarBean star;

    public BoostMenuListener(CommentAdapter adapter, SuperStarBean star) {
        this.owner = adapter;
        this.star = star;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> args) {
        switch (type) {
            case onClick:
                SysApplication.instance.getAmplitude().logEvent("CommentPortraitBoostMenuItemTap", args);
                owner.activity.showLoadingDialog(true);
                return;
            case onFail:
                // Falls through to onCancel, so every cancel hides the dialog; refresh runs
                // only when "isNoCredit" is present.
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
        // The action value is ignored, so any page change reports completion for the star given at
        // construction.
        owner.onBoostCompleted(star);
    }
}
