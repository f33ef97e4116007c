/*
 * Handles boost events on the fan reply screen by toggling the activity's progress indicator. A
 * tap tags the event with the current comment id, logs it and shows progress. A no-credit failure
 * shows the boost popup, and both failure and cancel hide progress. Completion is handed to the
 * activity's onBoostCompleted.
 */
package app.feed;

import app.session.EventBuilder;
import app.tracking.Analytics;
import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class FanReplyBoostListener implements LoadMoreCallback {
    public final DalbeViaReplyActivity activity;

    public FanReplyBoostListener(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        // onCallApiStart and other events are not handled, so progress is only shown from the tap.
        switch (event) {
            case onClick:
                // Tracking needs the map to be an EventBuilder; a plain HashMap or null skips
                // logging, but progress is still shown.
                if (eventInfo instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    EventBuilder ebNextTap = ((EventBuilder) eventInfo);
                    ebNextTap.withCommentId(DalbeViaReplyActivity.getCommentId(activity));
                    amplitude.trackEvent("FanReplyInputBoostMenuItemTap ", ebNextTap);
                }
                activity.setProgressVisible(true);
                break;
            case onFail:
                // The popup is keyed on the presence of "isNoCredit" in a non-null map, and the
                // code then falls through.
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    DalbeViaReplyActivity.showBoostPopup(activity);
                }
                //fall through
            case onCancel:
                // Reached from both onFail and onCancel.
                activity.setProgressVisible(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        DalbeViaReplyActivity.onBoostCompleted(activity);
    }
}
