/*
 * Reflects the boost request's progress on the single DalbeVia screen with the loading dialog, and
 * updates the screen when the boost completes. onPageChanged refreshes the star views. It then
 * calls openMoreMenuOf when the first-like notice is enabled, or showMoreMenuOf otherwise, and
 * finally hides the dialog.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaSingleBoostListener implements LoadMoreCallback {

	public final DalbeViaSingleActivity activity;

	public DalbeViaSingleBoostListener(DalbeViaSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(UiEvent event, HashMap<String, Object> data) {
		// onCancel goes straight to hiding the progress. onCallApiStart shows it, onFail is handled
		// below, and all others are ignored.
		if (event != UiEvent.onCancel) {
			if (event == UiEvent.onCallApiStart) {
				DalbeViaSingleActivity.setLoadingDialogOf(activity, true);
				return;
			}
			if (event != UiEvent.onFail) {
				return;
			}
			// A no-credit failure calls showMoreMenuOf only when the activity has a popup window.
			// Otherwise it just falls through to hide the dialog.
			if (data != null && data.containsKey("isNoCredit") && DalbeViaSingleActivity.getPopupWindow(activity) != null) {
				DalbeViaSingleActivity.showMoreMenuOf(activity);
			}
		}
		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
	}

	@Override
	public void onPageChanged(int position) {
		DalbeViaSingleActivity.refreshStarViews(activity);
		if (SysApplication.instance.isFirstLikeNoticeEnabled()) {
			DalbeViaSingleActivity.openMoreMenuOf(activity);

		} else {
			DalbeViaSingleActivity.showMoreMenuOf(activity);
		}
		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
	}
}
