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
        // dispatched by the event's ordinal
        switch (event.ordinal()) {
            // Ordinals 2 and 3 log under different event names; 3 also shows loading.
            case 2:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemPress", parameters);
                break;
            case 7:
                adapter.activity.showLoadingDialog(true);
                break;
            case 8:
                // There is no break after this block, so ordinal 8 also hides loading through case
                // 6.
                if (parameters != null && parameters.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
            case 6:
                adapter.activity.showLoadingDialog(false);
                break;
            case 3:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemTap", parameters);
                adapter.activity.showLoadingDialog(true);
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // The boost result is applied before the option bar is redrawn with the views captured at
        // construction.
        adapter.onBoostCompleted(comment);
        adapter.showSuperOptionBar(optionLayout, commentLayout, comment);
    }
}
