/*
 * Turns the reply of an add-credit request into calls on an ApiCallback. A transport failure
 * reports onError with a fixed text, and a body is decoded through StringUtils.decode before it is
 * passed on.
 */
package app.feed.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.callback.ApiCallback;

import app.advertising.StringUtils;
import app.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddCreditCallback implements Callback<String> {
    public final ApiCallback callback;

    public AddCreditCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Logger.FOREST.info("addCreditByEvent - onFailure");
        if (this.callback != null) {
            this.callback.onError("addCreditByEvent onFailure");
        }
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // With a null callback the response is ignored entirely and nothing is decoded.
        if (this.callback != null) {
            String result = response.body();
            // An empty body or exactly "fail\n" is reported through onSuccess with a failure text,
            // not through onError, so the caller has to inspect the string.
            if (TextUtils.isEmpty(result) || "fail\n".equals(result)) {
                this.callback.onSuccess("addCreditByEvent Failed");
                return;
            }
            try {
                // A decode exception turns into onError("Decode Fail").
                this.callback.onSuccess(StringUtils.decode(result));
            } catch (Exception e) {
                this.callback.onError("Decode Fail");
            }
        }
    }
}
