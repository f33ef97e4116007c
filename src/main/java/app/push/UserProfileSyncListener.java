package app.push;

import api.callback.ErrorIgnoringCallback;

import app.account.upload.UploadHolder;

import lib.events.EventDispatcher;

public class UserProfileSyncListener extends ErrorIgnoringCallback {
    /**
     * The PubNubListener argument is not used.
     */
    public UserProfileSyncListener(PubNubListener pubNubListener) {
    }

    @Override
    public void onSuccess(Object ignored) {
        // Posts an UploadHolder event on every success, whatever the payload.
        EventDispatcher.getDefault().post(new UploadHolder());
    }
}
