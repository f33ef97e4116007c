/*
 * Records the round-trip time of a foreground request as a "SystemRtt" analytics event for the
 * "/foreground" endpoint, and logs the outcome.
 */
package app.feed.task;

import androidx.annotation.NonNull;

import util.text.StringUtil;

import app.log.Logger;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForegroundRttCallback implements Callback<String> {
    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Logger.FOREST.debug(StringUtil.concat("activityForeground - onFailure - t: ", t));
        // On failure the rtt field carries a marker instead of a time: -1 when the network is
        // connected and -2 when it is not. The exception message goes along as errMsg.
        int appState = SysApplication.instance.isNetworkConnected() ? -1 : -2;
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withParam("endpoint", "/foreground");
        builder.withRtt(appState);
        builder.withParam("errMsg", t.getMessage());
        amplitude.track("SystemRtt", builder);
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The timing comes from the raw OkHttp response.
        if (response.raw() != null) {
            // For example, a request sent at 1000 ms and answered at 1180 ms gives an rtt of 180.
            long rtt = response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis();
            // A zero or negative difference is not tracked, but the status code is still logged.
            if (rtt > 0) {
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder builder = new EventBuilder();
                builder.withParam("endpoint", "/foreground");
                builder.withRtt(rtt);
                amplitude.track("SystemRtt", builder);
            }
        }
        Logger.FOREST.debug(StringUtil.builder("activityForeground - onResponse - code: ").append(response.code()).toString());
    }
}
