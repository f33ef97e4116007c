/*
 * Handles a translation reply. A 401 status starts a service-ticket request whose success retries
 * through TicketRetryCallback and whose failure reports onError(null). Any other reply must have a
 * non-empty JSON body, whose "data" object is passed to onSuccess. Transport failures, empty
 * bodies and malformed JSON all end in notifyFailure.
 */
package app.feed.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import util.text.StringUtil;

import api.callback.ApiManager;
import api.callback.ApiCallback;
import api.callback.ResultCallback;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TranslateCallback implements Callback<String> {
    public final String text;
    public final ApiCallback callback;

    public TranslateCallback(String text, ApiCallback callback) {
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Logger.FOREST.error(StringUtil.concat("translate - onFailure - t: ", t));
        notifyFailure();
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        int code = response.code();
        Logger.FOREST.debug(StringUtil.concat("translate - onResponse - code: ", code));
        // The 401 check runs before the body is read, so an expired ticket never reaches the JSON
        // parsing.
        if (code == 401) {
            // ticket expired: request a new service ticket, then retry
            TicketRetryCallback retry = new TicketRetryCallback(this.text, this.callback);
            ResultCallback ticketFailure = result -> notifyFailure();
            // This local variable shadows the callback field. The field is the one handed to the
            // retry.
            TicketCallback callback = new TicketCallback(retry, ticketFailure);

            ApiManager.getInstance().createServiceTicket(callback);
            return;
        }
        String responseBody = response.body();
        if (TextUtils.isEmpty(responseBody)) {
            notifyFailure();
            return;
        }
        Logger.FOREST.debug(StringUtil.concat("result: ", responseBody));
        try {
            // With a null callback the body is only logged, not parsed.
            if (this.callback != null) {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optJSONObject returns null when "data" is missing or not an object, so onSuccess
                // can receive null.
                this.callback.onSuccess(jsonObject.optJSONObject("data"));
            }
        } catch (JSONException e) {
            notifyFailure();
        }
    }

    public final void notifyFailure() {
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }
}
