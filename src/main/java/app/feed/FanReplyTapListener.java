/*
 * Handles tap, failure and cancel events for boosting from the fan reply screen. The tap is logged
 * with the current comment id when its info is an EventBuilder, and progress is shown. A no-credit
 * failure opens the boost popup, and both failure and cancel hide progress. Success is handed to
 * onBoostCompleted, and long-press and API-start events are ignored.
 */
package app.feed;

import app.session.EventBuilder;
import app.tracking.Analytics;
import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class FanReplyTapListener implements LoadMoreCallback {
    public final DalbeViaReplyActivity activity;

    public FanReplyTapListener(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            case onClick:
                // A non-EventBuilder map, or null, skips tracking but still shows progress.
                if (eventInfo instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    EventBuilder ebNextTap = ((EventBuilder) eventInfo);
                    ebNextTap.withCommentId(DalbeViaReplyActivity.getCommentId(activity));
                    amplitude.trackEvent("FanReplyInputBoostMenuItemTap ", ebNextTap);
                }
                activity.setProgressVisible(true);
                break;
            case onFail:
                // Keyed on the presence of "isNoCredit" in a non-null map; the code then falls
                // through to hide progress.
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    DalbeViaReplyActivity.showBoostPopup(activity);
                }
                //fall through
            case onCancel:
                // Reached from onFail as well as onCancel.
                activity.setProgressVisible(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        DalbeViaReplyActivity.onBoostCompleted(activity);
    }
}
