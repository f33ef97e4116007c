/*
 * Closes the phone-login activity when an API call finishes. Only on success does it report
 * RESULT_OK; on error it finishes without setting a result, so the caller receives the default
 * RESULT_CANCELED.
 */
package app.phonelogin.listeners;

import android.app.Activity;

import api.callback.ApiCallback;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

public class PhoneLoginFinishCallback implements ApiCallback {

    public PhoneLoginFinishCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    public final PhoneLoginActivity activity;

    @Override
    public void onError(Object error) {
        activity.finish();
    }


    @Override
    public void onSuccess(Object data) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
