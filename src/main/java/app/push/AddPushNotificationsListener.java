/*
 * Receives the outcome of registering the device for push on channels. It records a
 * SystemPbnbResponse analytics event tagged with the action name and the status error flag, then
 * writes the error flag and the raw result to the debug log. Nothing is retried.
 */
package app.push;

import static app.log.Logger.FOREST;

import app.session.EventBuilder;

import app.tracking.Analytics;

import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;

import mobi.quarador.music.standard.application.SysApplication;

public final class AddPushNotificationsListener extends PNCallback<PNPushAddChannelResult> {

    @Override
    public void onResponse(PNPushAddChannelResult pnResult, PNStatus status) {

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("addPushNotificationsOnChannels");
        event.withError(status.isError());
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("status.isError(): " + status.isError());
        FOREST.d("result: " + pnResult);
    }
}
