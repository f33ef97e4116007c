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
    public void onError(Object Object) {
        Object[] varArgs = new Object[0];
        Logger.FOREST.error("verifyConfirmationCode - onError", varArgs);
        // This stays 998 when the error is not an ApiException or its body cannot be parsed. A
        // parsed body without "code" yields 0.
        int code = 998;
        if (Object instanceof ApiException) {
            try {
                JSONObject json = new JSONObject(((ApiException) Object).getResponseBody());
                code = json.optInt("code");
            } catch (Exception e) {
                Object[] varArgs1 = new Object[0];
                Logger.FOREST.logError(e, "verifyConfirmationCode - e: ", varArgs1);
            }
        }

        // The error is shown first, and only then is the host told that verification failed.
        PhoneLoginActivity activity = (PhoneLoginActivity) progressFragment.getActivity();
        if (activity != null) {
            activity.setLastErrorCode(code);
        }
        progressFragment.listener.setCodeVerifying(false);
    }

    @Override
    public void onSuccess(Object Object) {
        Object[] varArgs = new Object[0];
        Logger.FOREST.debug("verifyConfirmationCode - onSuccess", varArgs);
        progressFragment.listener.setCodeVerifying(true);
    }
}
