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
        // dispatched by the event's ordinal
        switch (event.ordinal()) {
            // A tap on ordinal 3 is logged and shows loading; ordinals 6 and 8 both hide it.
            case 3:
                SysApplication.instance.getAmplitude().logEventProperties("FanCommentPortraitBoostMenuItemTap", parameters);
                adapter.activity.showLoadingDialog(true);
                break;
            case 6:
                adapter.activity.showLoadingDialog(false);
                break;
            case 8:
                // A full rebind happens only when "isNoCredit" is present.
                if (parameters != null && parameters.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
                adapter.activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // onBoostCompleted runs before the option bar is redrawn, using the views captured at
        // construction.
        adapter.onBoostCompleted(comment);
        adapter.showSuperOptionBar(optionLayout, commentLayout, comment);
    }
}
