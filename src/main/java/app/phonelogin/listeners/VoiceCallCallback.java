/*
 * Handles the result of the voice-call request for the phone-login activity. Success is only
 * logged. A failure shows a toast only when the server's JSON body has code 112007. Any other
 * code, any error that is not an ApiException and any unparsable body only produce log output.
 */
package app.phonelogin.listeners;

import android.widget.Toast;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import app.session.AppHelper;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

import app.log.Logger;

import org.json.JSONObject;

public class VoiceCallCallback implements ApiCallback {

    public VoiceCallCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    public final PhoneLoginActivity activity;

    @Override
    public void onError(Object error) {
        Logger.FOREST.error("clickVoiceCall onError: %s", error);

        if (error instanceof ApiException) {
            try {
                JSONObject json = new JSONObject(((ApiException) error).getResponseBody());
                if (json.optInt("code") == 112007) {
                    AppHelper.makeToastFromResource(activity, R.string.SMSWrongMultiple, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that is not valid JSON ends up here, so its stack trace is printed and no
                // toast appears.
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onSuccess(Object data) {
        Logger.FOREST.debug("clickVoiceCall onSuccess", new Object[0]);
    }
}
