/*
 * Works the same way as the fan reply tap handling: it tags and logs a tap with the comment id,
 * shows progress, opens the boost popup on a no-credit failure and hides progress on failure or
 * cancel. It also logs a separate press event when a long press is released. Completion is passed
 * to the activity's onBoostCompleted.
 */
package app.feed;

import app.session.EventBuilder;
import app.tracking.Analytics;
import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class FanReplyBoostTapListener implements LoadMoreCallback {
    public final DalbeViaReplyActivity activity;

    public FanReplyBoostTapListener(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            case onClick:
                // Logging happens only when the map is an EventBuilder; progress is shown either
                // way.
                if (eventInfo instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    EventBuilder ebNextTap = ((EventBuilder) eventInfo);
                    ebNextTap.withCommentId(DalbeViaReplyActivity.getCommentId(activity));
                    amplitude.trackEvent("FanReplyInputBoostMenuItemTap ", ebNextTap);
                }
                activity.setProgressVisible(true);
                break;
            case onFail:
                // The popup check needs a non-null map that contains the "isNoCredit" key,
                // whatever its value.
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    DalbeViaReplyActivity.showBoostPopup(activity);
                }
                //fall through
            case onCancel:
                // Shared by onFail through fall-through and by onCancel.
                activity.setProgressVisible(false);
                break;
            // A long-press release only logs, with the same EventBuilder check and comment-id
            // tagging as the tap, and leaves progress alone.
            case onReleaseLongPress:
                if (eventInfo instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    EventBuilder ebPress = ((EventBuilder) eventInfo);
                    ebPress.withCommentId(DalbeViaReplyActivity.getCommentId(activity));
                    amplitude.trackEvent("FanReplyInputBoostMenuItemPress", ebPress);
                }
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        DalbeViaReplyActivity.onBoostCompleted(activity);
    }
}
