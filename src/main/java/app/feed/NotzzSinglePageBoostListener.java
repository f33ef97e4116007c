/*
 * Reflects the boost request's progress on the single page screen through setProgressVisible, and
 * updates the screen when the boost completes. onPageChanged refreshes the star counts. It then
 * calls scheduleShareSheetFor when the first-like notice is enabled, or showShareSheetFor
 * otherwise, and finally hides the progress.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class NotzzSinglePageBoostListener implements LoadMoreCallback {

	public final NotzzSinglePageActivity activity;

	public NotzzSinglePageBoostListener(NotzzSinglePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(UiEvent event, HashMap<String, Object> data) {
		// onCancel goes straight to hiding the progress. onCallApiStart shows it, onFail is handled
		// below, and all others are ignored.
		if (event != UiEvent.onCancel) {
			if (event == UiEvent.onCallApiStart) {
				activity.setProgressVisible(true);
				return;
			}
			if (event != UiEvent.onFail) {
				return;
			}
			// A no-credit failure calls showShareSheetFor only when the activity has a popup
			// window. Otherwise it just falls through to hide the progress.
			if (data != null && data.containsKey("isNoCredit") && NotzzSinglePageActivity.getPopupWindow(activity) != null) {
				NotzzSinglePageActivity.showShareSheetFor(activity);
			}
		}
		activity.setProgressVisible(false);
	}

	@Override
	public void onPageChanged(int position) {
		NotzzSinglePageActivity.refreshStarCounts(activity);
		if (SysApplication.instance.isFirstLikeNoticeEnabled()) {
			NotzzSinglePageActivity.scheduleShareSheetFor(activity);

		} else {
			NotzzSinglePageActivity.showShareSheetFor(activity);
		}
		activity.setProgressVisible(false);
	}
}
