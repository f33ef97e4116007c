/*
 * Callback for restoring purchases, used by RestorePurchaseClickListener. Both outcomes first hide
 * the wait dialog that the listener opened. An error shows a toast, and success refreshes the
 * profile and autoplay settings and then shows the restore alert.
 */
package app.feed;

import android.widget.Toast;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import app.session.AppHelper;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.SettingsActivity;

import org.json.JSONObject;

public final class RestorePurchaseCallback implements ApiCallback {

    public final RestorePurchaseClickListener listener;

    public RestorePurchaseCallback(RestorePurchaseClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onError(Object o) {
        SettingsActivity.callShowWaitDialog(listener.activity, false);

        // Show error message
        String errorMessage = listener.activity.getString(R.string.Oops);

        // Only an ApiException carries a response body. For any other error object, the generic
        // Oops text stays as the message.
        if (o instanceof ApiException) {
            try {
                JSONObject jObjError = new JSONObject(((ApiException) o).getResponseBody());
                // For example, the body {"code":402,"message":"Denied"} gives "Error: 402 -
                // Denied". A missing field shows as 0 or an empty string.
                errorMessage = "Error: " + jObjError.optInt("code") + " - " + jObjError.optString("message");
            } catch (Exception e) {
                // A body that is not valid JSON falls back to the generic Oops text.
                errorMessage = listener.activity.getString(R.string.Oops);
            }
        }

        AppHelper.makeCustomToast(listener.activity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object o) {
        SettingsActivity.callShowWaitDialog(listener.activity, false);

        // Refresh user info
        SettingsActivity.callRenderProfileView(listener.activity);
        SettingsActivity.callRenderAutoplaySetting(listener.activity);

        SettingsActivity.callShowDialog(listener.activity, R.string.restore_purchase_alert_content);
    }
}
