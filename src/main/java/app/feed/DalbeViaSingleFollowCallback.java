/*
 * Handles the API result of an action on one DalbeVia item. An error only hides the loading
 * dialog. Success adds the item's postId to the application's hide ids, hides the dialog and
 * closes the screen.
 */
package app.feed;

import api.callback.ApiCallback;
import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaSingleFollowCallback implements ApiCallback {
	public final DalbeViaSingleActivity activity;
	public final DalbeViaBean action;

	public DalbeViaSingleFollowCallback(DalbeViaSingleActivity activity, DalbeViaBean action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onError(Object data) {
		// On error the screen stays open and the hide id is not recorded.
		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
	}

	@Override
	public void onSuccess(Object data) {
		// The post id is registered with addDalbeViaHideId before the screen closes.
		SysApplication.instance.addDalbeViaHideId(action.postId);
		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
		activity.finish();
	}
}
