package app.push;

import static app.log.Logger.FOREST;

import app.advertising.StringUtils;

import app.session.EventBuilder;

import app.tracking.Analytics;

import lib.pubsub.callbacks.ResponseCallback;
import lib.pubsub.models.ResultStatus;
import lib.pubsub.models.push.PushRemoveResult;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Last step of unsubscribe-all. Once the removal request answers, the owner's finishCallback is
 * run.
 */
public class PubNubUnsubAllListener extends ResponseCallback {
    public final UnsubAllChannelsListener owner;

    public PubNubUnsubAllListener(UnsubAllChannelsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object result, ResultStatus status) {
        final PushRemoveResult pnResult = (PushRemoveResult) result;

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("removePushNotificationsFromChannels");
        event.withError(status.error);
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("unsubPubNubAllChannels - status.isError(): " + status.error);
        FOREST.d("unsubPubNubAllChannels - result: " + pnResult);

        // Finish runs whether the removal succeeded or failed, so this path always completes.
        StringUtils.finish(owner.finishCallback);
    }
}
