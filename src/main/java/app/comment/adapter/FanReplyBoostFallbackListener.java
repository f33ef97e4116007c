/*
 * Receives the events of the boost button that DalbeViaReplyAdapter.showBoostOption binds when the
 * fallback star count is positive. onPageChanged is the success path: the adapter completes the
 * boost, then the menu is rebuilt on the same views so it shows the new count. onEvent tracks taps
 * and switches the activity's progress indicator.
 */
package app.comment.adapter;

import android.view.View;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import app.session.EventBuilder;
import app.tracking.Analytics;

import java.util.HashMap;

import model.feed.SuperStarBean;

import mobi.quarador.music.standard.application.SysApplication;

public class FanReplyBoostFallbackListener implements LoadMoreCallback {

    public final DalbeViaReplyAdapter adapter;
    public final SuperStarBean boostData;
    public final View optionLayout;
    public final View commentLayout;

    public FanReplyBoostFallbackListener(DalbeViaReplyAdapter adapter, SuperStarBean boostData,
                                         View optionLayout, View commentLayout) {

        this.adapter = adapter;
        this.boostData = boostData;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public void onPageChanged(int currentPage) {

        // onBoostSuccess rebinds every row and hides progress before showBoostOption rebuilds the
        // buttons with the updated record.
        adapter.onBoostSuccess(boostData);
        adapter.showBoostOption(optionLayout, commentLayout, boostData);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {

        // Handles the same events as the no-credit listener. onClick tracks the tap and shows
        // progress, and onCancel hides it.
        switch (event) {
            case onClick:
                // A plain HashMap is not tracked, but progress is still shown.
                if (params instanceof EventBuilder) {
                    final Analytics amplitude = SysApplication.instance.getAmplitude();
                    final EventBuilder eventBuilder = (EventBuilder) params;

                    eventBuilder.withCommentId(adapter.comment.getCommentId());
                    amplitude.track("FanReplyPortraitBoostMenuItemTap", eventBuilder);
                }
                adapter.activity.setProgressVisible(true);
                return;
            case onFail:
                // Only the presence of the "isNoCredit" key matters, not its value. onFail then
                // falls into onCancel and hides progress, and any other event does nothing.
                if (params != null && params.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
                // fall through
            case onCancel:
                adapter.activity.setProgressVisible(false);
                return;
            default:
        }
    }
}
