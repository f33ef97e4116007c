/*
 * Passed to the permission dialog in CameraClickListener; onLoggedIn opens the app settings
 * through the fragment, and onLoggedOut does nothing.
 */
package app.feed;

import app.account.login.LoginStateListener;

public class TutorialPermissionCallback implements LoginStateListener {
    public final CameraClickListener parent;

    public TutorialPermissionCallback(final CameraClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoggedIn() {
        DalbeViaCameraFragment.triggerOpenAppSettings(parent.parent);
    }

    public void onLoggedOut() {
    }
}
