/*
 * Handles a comment's boost menu events. A long-press release or a tap is logged to analytics, a
 * tap or an API start shows the loading dialog, and failure or cancel hides it. onPageChanged
 * marks the boost complete on the adapter and shows the option bar again for the captured comment
 * and views.
 */
package app.comment.adapter;

import app.session.EventBuilder;
import android.view.View;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class FanCommentMenuListener implements LoadMoreCallback {

    public final DalbeViaCommentAdapter adapter;
    public final SuperStarBean comment;
    public final View optionLayout;
    public final View commentLayout;

    public FanCommentMenuListener(DalbeViaCommentAdapter adapter, SuperStarBean comment, View optionLayout, View commentLayout) {
        this.adapter = adapter;
        this.comment = comment;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> parameters) {
        // Events not listed in the switch are ignored.
        switch (event) {
            // onReleaseLongPress and onClick log under different event names; onClick also shows
            // loading.
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemPress", parameters);
                break;
            case onCallApiStart:
                adapter.activity.showLoadingDialog(true);
                break;
            case onFail:
                // There is no break after this block, so onFail also hides loading through case
                // onCancel.
                if (parameters != null && parameters.containsKey("isNoCredit")) {
                    // Only the presence of "isNoCredit" is checked; its value is not read.
                    adapter.notifyDataSetChanged();
                }
            case onCancel:
                adapter.activity.showLoadingDialog(false);
                break;
            case onClick:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemTap", parameters);
                adapter.activity.showLoadingDialog(true);
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // Completion is reported before the option bar is redrawn, using the views captured at
        // construction.
        adapter.onBoostCompleted(comment);
        adapter.showSuperOptionBar(optionLayout, commentLayout, comment);
    }
}
