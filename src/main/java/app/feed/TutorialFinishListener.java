/*
 * After a successful login it marks the tutorial as seen and closes the tutorial screen; a logout
 * does nothing.
 */
package app.feed;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.TutorialActivity;

public class TutorialFinishListener implements LoginStateListener {
	public final TutorialActivity activity;

	public TutorialFinishListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoggedIn() {
		TutorialActivity.invokeMarkTutorialSeen(activity);
		activity.finish();
	}

	@Override
	public void onLoggedOut() {

	}
}
