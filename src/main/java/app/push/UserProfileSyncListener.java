/*
 * Runs after the login started by PubNubListener for a profile-notify message succeeds. It posts
 * an UploadHolder event on the default EventBus and ignores the result value itself.
 */
package app.push;

import api.callback.ErrorIgnoringCallback;

import app.account.upload.UploadHolder;

import org.greenrobot.eventbus.EventBus;

public class UserProfileSyncListener extends ErrorIgnoringCallback {
    public UserProfileSyncListener(PubNubListener pubNubListener) {
    }

    @Override
    public void onSuccess(Object ignored) {
        EventBus.getDefault().post(new UploadHolder());
    }
}
