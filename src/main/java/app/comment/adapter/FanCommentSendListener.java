/*
 * Handles callbacks for one comment's send-boost action. A tap is logged and shows loading, while
 * cancel or failure hides it. onPageChanged reports completion to the adapter and shows the option
 * bar again for the comment and views captured in the constructor.
 */
package app.comment.adapter;

import app.session.EventBuilder;
import android.view.View;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class FanCommentSendListener implements LoadMoreCallback {

    public final DalbeViaCommentAdapter adapter;
    public final SuperStarBean comment;
    public final View optionLayout;
    public final View commentLayout;

    public FanCommentSendListener(DalbeViaCommentAdapter adapter, SuperStarBean comment, View optionLayout, View commentLayout) {
        this.adapter = adapter;
        this.comment = comment;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> parameters) {
        // Events other than onClick, onCancel and onFail are ignored.
        switch (event) {
            // A tap (onClick) is logged and shows loading; onCancel and onFail both hide it.
            case onClick:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemTap", parameters);
                adapter.activity.showLoadingDialog(true);
                break;
            case onCancel:
                adapter.activity.showLoadingDialog(false);
                break;
            case onFail:
                // The "isNoCredit" key, whatever its value, forces a full adapter rebind before
                // loading is hidden.
                if (parameters != null && parameters.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
                adapter.activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // Completion is reported first; the option bar is then shown using the views captured at
        // construction, without looking up the holder again.
        adapter.onBoostCompleted(comment);
        adapter.showSuperOptionBar(optionLayout, commentLayout, comment);
    }
}
