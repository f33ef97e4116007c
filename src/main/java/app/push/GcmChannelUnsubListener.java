package app.push;

import static app.log.Logger.FOREST;

import android.text.TextUtils;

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
 * Handles the audit of channels provisioned for GCM push on regId. It removes those missing from
 * serverChannels and never adds any. serverChannels is the filtered list built by ChannelSyncTask.
 */
public final class GcmChannelUnsubListener extends ResponseCallback {

    public final List serverChannels;
    public final String regId;

    public GcmChannelUnsubListener(List serverChannels, String regId) {
        this.serverChannels = serverChannels;
        this.regId = regId;
    }

    @Override
    public void onResponse(Object result, ResultStatus status) {
        // A null result still logs the analytics event and then removes nothing.
        final PushListResult pnResult = (PushListResult) result;

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("auditPushChannelProvisions");
        event.withError(status.error);
        // Logged for every response, including errors, before anything is checked.
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        final List pnChannels = pnResult == null ? null : pnResult.channels;
        FOREST.debug("syncGCMChannels - acmeChannels: " + serverChannels);
        FOREST.debug("syncGCMChannels - pnChannels: " + pnChannels);
        // A missing or empty provision list means there is nothing to remove.
        if (pnChannels != null && pnChannels.size() > 0) {
            // pubnub channels that are not on the server are going to removeSubChannels
            final List removeSubChannels = StringUtils.difference(pnChannels, serverChannels);
            if (removeSubChannels.size() > 0) {
                if (removeSubChannels.size() <= 0) {
                    FOREST.e("unsubPubNubGCMChannel - channelNames is empty!!!");
                } else {
                    PubSubClient pubnub = StringUtils.getPubSubClient();
                    // Without a client or a registration id, the removal is skipped and only
                    // logged. It is not retried here.
                    if (pubnub == null) {
                        FOREST.e("unsubPubNubGCMChannel - pubnub is null!!!");
                    } else if (TextUtils.isEmpty(regId)) {
                        FOREST.e("unsubPubNubGCMChannel - regId is empty!!!");
                    } else {
                        FOREST.debug("unsubPubNubGCMChannel - regId: " + regId);
                        FOREST.debug("unsubPubNubGCMChannel - remove: " + removeSubChannels);
                        final RemovePushChannelsRequest unreg = pubnub.removePushChannels();
                        unreg.deviceId(regId);
                        unreg.channels(removeSubChannels);
                        unreg.pushType(PushType.GCM);
                        unreg.send(new RemovePushNotificationsListener());
                    }
                }
            }
        }
    }
}
