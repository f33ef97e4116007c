/*
 * Handles the reply to an activity-read request by logging only. A failure logs the throwable, and
 * a response logs its HTTP status code. No caller is notified either way.
 */
package app.feed.task;

import androidx.annotation.NonNull;

import util.text.StringUtil;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ActivityReadCallback implements Callback<String> {
    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Logger.FOREST.debug(StringUtil.concat("activityRead - onFailure - t: ", t));
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // Every status code arrives here, error codes included, and the body is never read.
        Logger.FOREST.debug(StringUtil.builder("activityRead - onResponse - code: ").append(response.code()).toString());
    }
}
