package app.push;

import static app.log.Logger.FOREST;

import app.advertising.StringUtils;

import app.session.EventBuilder;

import app.tracking.Analytics;

import java.util.List;

import lib.pubsub.PubSubClient;
import lib.pubsub.callbacks.ResponseCallback;
import lib.pubsub.endpoints.RemovePushChannelsRequest;
import lib.pubsub.enums.PushType;
import lib.pubsub.models.ResultStatus;
import lib.pubsub.models.push.PushListResult;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * First step of unsubscribe-all. It takes the channels audited for regId and removes GCM push from
 * all of them. finishCallback is reached on both paths: here directly, or through
 * PubNubUnsubAllListener.
 */
public final class UnsubAllChannelsListener extends ResponseCallback {

    public final PubSubClient pubnub;
    public final String regId;
    public final FinishCallback finishCallback;

    public UnsubAllChannelsListener(PubSubClient pubnub, String regId, FinishCallback finishCallback) {
        this.pubnub = pubnub;
        this.regId = regId;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onResponse(Object result, ResultStatus status) {
        final PushListResult pnResult = (PushListResult) result;

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("auditPushChannelProvisions");
        event.withError(status.error);
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        // A null result, such as on error, is treated like an empty list.
        final List<String> channels = pnResult == null ? null : pnResult.channels;
        FOREST.debug("unsubPubNubAllChannels - pnChannels: " + channels);
        if (channels != null && channels.size() > 0) {
            final RemovePushChannelsRequest unreg = pubnub.removePushChannels();
            unreg.deviceId(regId);
            unreg.channels(channels);
            unreg.pushType(PushType.GCM);
            unreg.send(new PubNubUnsubAllListener(this));
        } else {
            // Nothing is provisioned, so finish at once without a second request.
            StringUtils.finish(finishCallback);
        }
    }
}
