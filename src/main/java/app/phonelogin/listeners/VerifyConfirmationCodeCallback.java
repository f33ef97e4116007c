/*
 * Reports the result of the confirmation-code check to the progress fragment's host listener. On
 * failure it first stores an error code on the PhoneLoginActivity.
 */
package app.phonelogin.listeners;

import api.callback.ApiCallback;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

import app.log.Logger;

import org.json.JSONObject;

public class VerifyConfirmationCodeCallback implements ApiCallback {

    public VerifyConfirmationCodeCallback(PhoneLoginProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }

    public final PhoneLoginProgressFragment progressFragment;

    @Override
    public void onError(Object error) {
        Logger.FOREST.error("verifyConfirmationCode - onError", new Object[0]);
        // 998 is kept when the error is not an ApiException or its body cannot be parsed as JSON;
        // optInt gives 0 when the body has no "code" field.
        int code = 998;
        if (error instanceof ApiException) {
            try {
                JSONObject json = new JSONObject(((ApiException) error).getResponseBody());
                code = json.optInt("code");
            } catch (Exception e) {
                Logger.FOREST.logError(e, "verifyConfirmationCode - e: ", new Object[0]);
            }
        }

        // getActivity returns null once the fragment is detached; the code is then not stored, but
        // the listener is still called.
        PhoneLoginActivity activity = (PhoneLoginActivity) progressFragment.getActivity();
        if (activity != null) {
            activity.setLastErrorCode(code);
        }
        progressFragment.listener.setCodeVerifying(false);
    }

    @Override
    public void onSuccess(Object data) {
        Logger.FOREST.debug("verifyConfirmationCode - onSuccess", new Object[0]);
        progressFragment.listener.setCodeVerifying(true);
    }
}
