/*
 * Receives the outcome of removing stale channels from the device's push registration, as
 * requested by GcmChannelUnsubListener. It records that outcome as an analytics event plus debug
 * logs. A failure is reported but not retried, and nothing else is notified.
 */
package app.push;

import static app.log.Logger.FOREST;

import app.session.EventBuilder;

import app.tracking.Analytics;

import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import mobi.quarador.music.standard.application.SysApplication;

public final class RemovePushNotificationsListener extends PNCallback<PNPushRemoveChannelResult> {

    @Override
    public void onResponse(PNPushRemoveChannelResult pnResult, PNStatus status) {

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("removePushNotificationsFromChannels");
        event.withError(status.isError());
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("unsubPubNubGCMChannel - status.isError(): " + status.isError());
        FOREST.d("unsubPubNubGCMChannel - result: " + pnResult);
    }
}
