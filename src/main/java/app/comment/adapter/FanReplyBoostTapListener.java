/*
 * Receives the events of the main boost button, which DalbeViaReplyAdapter.showBoostOption always
 * binds. Success completes the boost through the adapter and rebuilds the menu on the same views.
 * onEvent tracks a long-press release and a tap as two separate analytics events, shows progress
 * on a tap or when the request starts, and hides it on cancel or failure.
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

public class FanReplyBoostTapListener implements LoadMoreCallback {

    public final DalbeViaReplyAdapter adapter;
    public final SuperStarBean boostData;
    public final View optionLayout;
    public final View commentLayout;

    public FanReplyBoostTapListener(DalbeViaReplyAdapter adapter, SuperStarBean boostData,
                                    View optionLayout, View commentLayout) {

        this.adapter = adapter;
        this.boostData = boostData;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public void onPageChanged(int currentPage) {

        // The completion step runs first, hiding progress and rebinding, then the buttons are
        // bound again with the updated record.
        adapter.onBoostSuccess(boostData);
        adapter.showBoostOption(optionLayout, commentLayout, boostData);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {

        switch (event) {
            // A long-press release only records the "Press" event and leaves progress unchanged.
            case onReleaseLongPress:
                if (params instanceof EventBuilder) {
                    final Analytics amplitude = SysApplication.instance.getAmplitude();
                    final EventBuilder eventBuilder = (EventBuilder) params;

                    eventBuilder.withCommentId(adapter.comment.getCommentId());
                    amplitude.track("FanReplyPortraitBoostMenuItemPress", eventBuilder);
                }
                return;
            case onClick:
                if (params instanceof EventBuilder) {
                    final Analytics amplitude = SysApplication.instance.getAmplitude();
                    final EventBuilder eventBuilder = (EventBuilder) params;

                    eventBuilder.withCommentId(adapter.comment.getCommentId());
                    amplitude.track("FanReplyPortraitBoostMenuItemTap", eventBuilder);
                }
                // fall through
            case onCallApiStart:
                // onClick falls through to here after tracking, so a tap also turns progress on.
                adapter.activity.setProgressVisible(true);
                return;
            case onCancel:
                adapter.activity.setProgressVisible(false);
                return;
            // Unlike onCancel, a failure carrying "isNoCredit" first rebinds every row; with or
            // without it, progress is hidden.
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
                adapter.activity.setProgressVisible(false);
                return;
            default:
        }
    }
}
