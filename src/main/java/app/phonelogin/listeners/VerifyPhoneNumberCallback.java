/*
 * Passes whether sending the SMS code succeeded to the progress fragment's host listener, without
 * looking at the error or the payload.
 */
package app.phonelogin.listeners;

import api.callback.ApiCallback;

public class VerifyPhoneNumberCallback implements ApiCallback {

    public VerifyPhoneNumberCallback(PhoneLoginProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }

    public final PhoneLoginProgressFragment progressFragment;

    @Override
    public void onError(Object error) {
        this.progressFragment.listener.setPhoneVerifying(false);
    }

    @Override
    public void onSuccess(Object data) {
        this.progressFragment.listener.setPhoneVerifying(true);
    }
}
