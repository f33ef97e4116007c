/*
 * Maps UI events from the comment boost control onto the DalbeViaCommentActivity it holds. API
 * start and click show the loading dialog, while cancel and failure hide it. Click and long-press
 * release are tracked with their params. A failure whose params carry the isNoCredit key also
 * opens the boost popup, and each page change refreshes the boost status.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentBoostEventHandler implements LoadMoreCallback {
    public final DalbeViaCommentActivity activity;

    public CommentBoostEventHandler(DalbeViaCommentActivity activity) {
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
                // Only the presence of the key counts, not its value; null params skip the popup
                // but still hide the dialog.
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
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude()
                    .track("FanCommentInputBoostMenuItemPress", params);
                break;
        }
    }

    @Override
    public void onPageChanged(int page) {
        DalbeViaCommentActivity.refreshBoostStatus(activity);
    }
}
