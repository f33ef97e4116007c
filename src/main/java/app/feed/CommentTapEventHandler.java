/*
 * Drives the comment screen's loading dialog from UI events: onCallApiStart and onClick show it,
 * and onCancel and onFail hide it. A click is tracked with its params first. A failure carrying
 * the isNoCredit key opens the boost popup before the dialog closes, and each page change
 * refreshes the boost status through the activity's static helper.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentTapEventHandler implements LoadMoreCallback {
    public final DalbeViaCommentActivity activity;

    public CommentTapEventHandler(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        // Other event values, such as a long-press release, match no case and are ignored.
        switch (event) {
            case onCancel:
                activity.showLoadingDialog(false);
                break;
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    DalbeViaCommentActivity.showBoostPopup(activity);
                }
                activity.showLoadingDialog(false);
                break;
            case onClick:
                SysApplication.instance.getAmplitude()
                    .track("FanCommentInputBoostMenuItemTap", params);
                activity.showLoadingDialog(true);
                break;
        }
    }

    @Override
    public void onPageChanged(int page) {
        DalbeViaCommentActivity.refreshBoostStatus(activity);
    }
}
