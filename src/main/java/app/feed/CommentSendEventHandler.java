/*
 * Translates UI events from a comment send control into loading-dialog changes on the held
 * DalbeViaCommentActivity. A click is tracked with its params under the boost menu tap event and
 * then shows the dialog, which onCancel or onFail later hides. A no-credit failure also opens the
 * boost popup, and page changes refresh the boost status.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentSendEventHandler implements LoadMoreCallback {
    public final DalbeViaCommentActivity activity;

    public CommentSendEventHandler(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            case onCancel:
                activity.showLoadingDialog(false);
                break;
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            case onFail:
                // Null params or a map without isNoCredit skip the popup; the dialog is hidden in
                // either case.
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
