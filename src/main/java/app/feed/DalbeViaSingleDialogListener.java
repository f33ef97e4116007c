/*
 * Waits for a login result for one DalbeVia item. Once logged in it passes that item to
 * deletePostOf; a logout does nothing.
 */
package app.feed;

import model.feed.DalbeViaBean;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaSingleDialogListener implements LoginStateListener {
	public final DalbeViaSingleActivity activity;
	/**
	 * Fixed at construction, so each listener deletes only the post it was created for.
	 */
	public final DalbeViaBean action;

	public DalbeViaSingleDialogListener(DalbeViaSingleActivity activity, DalbeViaBean action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onLoggedIn() {
		DalbeViaSingleActivity.deletePostOf(activity, action);
	}

	@Override
	public void onLoggedOut() {

	}
}
