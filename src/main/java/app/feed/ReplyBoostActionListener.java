/*
 * Reacts to boost-flow events and boost completion in CommentReplyActivity. onEvent maps each
 * UiEvent to progress dialog changes and analytics, tagging the press and tap events with the
 * reply activity's comment id. Failure or in-app purchase success can also open the boost popup.
 * onPageChanged runs with the number of boosts added, shows a completion toast and then calls
 * onBoostDone.
 */
package app.feed;

import android.widget.Toast;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class ReplyBoostActionListener implements LoadMoreCallback {
    public final CommentReplyActivity activity;

    public ReplyBoostActionListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> options) {
        // Events without a case here are ignored.
        switch (event) {
            // onReleaseLongPress and onClick log the menu press and tap with the comment id attached,
            // only when options is an EventBuilder. onClick also shows the progress dialog.
            case onReleaseLongPress: {
                if (options instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    ((EventBuilder)options).withCommentId(CommentReplyActivity.getCommentId(activity));
                    amplitude.logEvent("ReplyInputBoostMenuItemPress", (EventBuilder)options);
                }
                break;
            }
            case onClick: {
                activity.showProgressDialog(true);
                if (options instanceof EventBuilder) {
                    Analytics amplitude = SysApplication.instance.getAmplitude();
                    ((EventBuilder)options).withCommentId(CommentReplyActivity.getCommentId(activity));
                    amplitude.logEvent("ReplyInputBoostMenuItemTap", (EventBuilder)options);
                }
                break;
            }
            // onCancel hides the progress dialog and onCallApiStart shows it.
            case onCancel: {
                activity.showProgressDialog(false);
                break;
            }
            case onCallApiStart: {
                activity.showProgressDialog(true);
                break;
            }
            // onIAPSuccess and onFail hide the dialog. The boost popup opens only if options has the
            // isNoCredit key.
            case onIAPSuccess:
            case onFail: {
                // Null options, or options without the key, skip the popup; the popup is triggered
                // before the dialog is hidden.
                if (options != null && options.containsKey("isNoCredit")) {
                    CommentReplyActivity.triggerBoostPopup(activity);
                }
                activity.showProgressDialog(false);
                break;
            }
        }
    }

    @Override
    public void onPageChanged(int count) {
        // A count of 1 uses the singular message. Any other count, including 0, fills
        // boost_completed_add_N with the number and the currency name; for example, 3 gives the
        // text with "3" and the superstar currency label.
        if (count == 1) {
            AppHelper.makeToastFromResource(activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.makeCustomToast(activity, String.format(activity.getString(R.string.boost_completed_add_N), String.valueOf(count), activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
        activity.onBoostDone();
    }
}
