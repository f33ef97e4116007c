/*
 * Finishes a restore-purchase request. Both outcomes first hide the wait dialog. Success then
 * shows an informational dialog whose OK button has no action, and failure shows a short toast.
 */
package app.subscribe;

import android.widget.Toast;

import api.callback.ApiCallback;
import app.account.login.BoostUtils;

import app.session.AppHelper;

import quarador.android.a541.R;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.subscribe.SubscribeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RestorePurchaseCallback implements ApiCallback {

    public final SubscribeActivity activity;

    public RestorePurchaseCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object fault) {
        SubscribeActivity.showWaitDialogOf(activity, false);
        // The generic Oops text stays the message unless the fault is an ApiException whose body
        // parses as JSON; a parse error is only printed.
        String error = activity.getString(R.string.Oops);
        if (fault instanceof ApiException) {
            try {
                JSONObject responseJson = new JSONObject(((ApiException) fault).getResponseBody());
                // optInt gives 0 and optString gives "" for missing keys. So a body of
                // {"code":402,"message":"Denied"} becomes "Error: 402 - Denied", and {} becomes
                // "Error: 0 - ".
                int code = responseJson.optInt("code");
                String message = responseJson.optString("message");
                error = String.format("Error: %s - %s", code, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppHelper.makeCustomToast(activity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object model) {
        SubscribeActivity.showWaitDialogOf(activity, false);
        BoostUtils.showConfirmDialog(activity, activity.getString(R.string.restore_purchase_alert_title), activity.getString(R.string.restore_purchase_alert_content), activity.getString(R.string.ok), null);
    }
}
