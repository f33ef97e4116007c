/*
 * Turns the reply of a delete-reply request into ApiCallback calls. A transport failure and an
 * empty body both go to onError with a text, and a non-empty body is decoded through
 * StringUtils.decode and passed to onSuccess.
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

public final class DeleteReplyCallback implements Callback<String> {
    public final ApiCallback callback;

    public DeleteReplyCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Logger.FOREST.info("deleteReplyMessage - onFailure");
        if (this.callback != null) {
            this.callback.onError("deleteReplyMessage onFailure");
        }
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // With a null callback the response is ignored and nothing is decoded.
        if (this.callback != null) {
            String result = response.body();
            // An empty body counts as an error, with a text that names the empty result.
            if (TextUtils.isEmpty(result)) {
                this.callback.onError("deleteReplyMessage Failed - result is empty");
                return;
            }
            try {
                // A decode exception is reported as onError("Decode Fail").
                this.callback.onSuccess(StringUtils.decode(result));
            } catch (Exception e) {
                this.callback.onError("Decode Fail");
            }
        }
    }
}
