package app.push;

import static app.log.Logger.FOREST;

import app.session.EventBuilder;

import app.tracking.Analytics;

import lib.pubsub.callbacks.ResponseCallback;
import lib.pubsub.models.ResultStatus;
import lib.pubsub.models.push.PushRemoveResult;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Handles the answer to the stale-channel removal sent by GcmChannelUnsubListener. It only logs,
 * so a failed removal is not retried here.
 */
public final class RemovePushNotificationsListener extends ResponseCallback {

    @Override
    public void onResponse(Object result, ResultStatus status) {
        final PushRemoveResult pnResult = (PushRemoveResult) result;

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("removePushNotificationsFromChannels");
        event.withError(status.error);
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("unsubPubNubGCMChannel - status.isError(): " + status.error);
        FOREST.d("unsubPubNubGCMChannel - result: " + pnResult);
    }
}
