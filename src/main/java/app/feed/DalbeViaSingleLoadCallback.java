/*
 * Handles an API result for the single DalbeVia screen. An error just hides the loading dialog,
 * while success calls deleteAndCloseOf and ignores the payload.
 */
package app.feed;

import api.callback.ApiCallback;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaSingleLoadCallback implements ApiCallback {
	public final DalbeViaSingleActivity activity;

	public DalbeViaSingleLoadCallback(DalbeViaSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Object data) {
		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
	}

	@Override
	public void onSuccess(Object data) {
		DalbeViaSingleActivity.deleteAndCloseOf(activity);
	}
}
