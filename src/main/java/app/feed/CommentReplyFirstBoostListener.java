/*
 * Maps the boost flow's UI events on the comment reply screen to the progress dialog and
 * analytics, and reacts when a first-place boost completes. onClick and onCallApiStart show the
 * dialog and onCancel hides it. onIAPSuccess and onFail also hide it, after first calling
 * triggerBoostPopup when the payload holds an "isNoCredit" key. onPageChanged shows the
 * boost_completed_to_first toast and then calls onBoostDone.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentReplyFirstBoostListener implements LoadMoreCallback {
	public final CommentReplyActivity activity;

	public CommentReplyFirstBoostListener(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(UiEvent event, HashMap<String, Object> data) {
		// onIAPSuccess and onFail both fall through to the no-credit check and then hide the dialog.
		if (event != UiEvent.onIAPSuccess) {
			if (event == UiEvent.onClick) {
				activity.showProgressDialog(true);
				// Only an EventBuilder payload is logged, and it is tagged with the activity's
				// comment id first. The dialog is shown whatever the payload type.
				if (data instanceof EventBuilder) {
					Analytics analytics = SysApplication.instance.getAmplitude();
					EventBuilder builder = (EventBuilder) data;
					builder.withCommentId(CommentReplyActivity.getCommentId(activity));
					analytics.logEvent("ReplyInputBoostMenuItemTap", builder);
				}
				return;
			}
			if (event == UiEvent.onCancel) {
				activity.showProgressDialog(false);
				return;
			}
			if (event == UiEvent.onCallApiStart) {
				activity.showProgressDialog(true);
				return;
			}
			// Every event not handled above is ignored.
			if (event != UiEvent.onFail) {
				return;
			}
		}
		if (data != null && data.containsKey("isNoCredit")){
			CommentReplyActivity.triggerBoostPopup(activity);
		}
		activity.showProgressDialog(false);
	}

	@Override
	public void onPageChanged(int position) {
		AppHelper.makeToastFromResource(activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
		activity.onBoostDone();
	}
}
