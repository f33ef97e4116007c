package app.push;

import static app.log.Logger.FOREST;

import app.session.EventBuilder;

import app.tracking.Analytics;

import lib.pubsub.callbacks.ResponseCallback;
import lib.pubsub.models.ResultStatus;
import lib.pubsub.models.push.PushAddResult;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Handles the answer to an add-push request. It only logs to analytics and the debug log, with no
 * retry or follow-up on error.
 */
public final class AddPushNotificationsListener extends ResponseCallback {

    @Override
    public void onResponse(Object result, ResultStatus status) {
        final PushAddResult pnResult = (PushAddResult) result;

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("addPushNotificationsOnChannels");
        event.withError(status.error);
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("status.isError(): " + status.error);
        FOREST.d("result: " + pnResult);
    }
}
