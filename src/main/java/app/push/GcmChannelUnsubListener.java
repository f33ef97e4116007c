/*
 * Receives the list of channels the device is currently provisioned on for push and records the
 * audit as an analytics event. It then removes the push registration from provisioned channels
 * that are missing from the server list given at construction. ChannelSyncTask creates it with its
 * kept channels and registration id, and the removal result goes to
 * RemovePushNotificationsListener.
 */
package app.push;

import static app.log.Logger.FOREST;

import android.text.TextUtils;

import app.advertising.StringUtils;

import app.session.EventBuilder;

import app.tracking.Analytics;

import java.util.List;

import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.endpoints.push.RemoveChannelsFromPush;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;

import mobi.quarador.music.standard.application.SysApplication;

public final class GcmChannelUnsubListener extends PNCallback<PNPushListProvisionsResult> {

    /**
     * Channel names to keep, as built by ChannelSyncTask. The list may be empty.
     */
    public final List serverChannels;
    /**
     * Device registration id whose provisions are audited and pruned.
     */
    public final String regId;

    public GcmChannelUnsubListener(List serverChannels, String regId) {
        this.serverChannels = serverChannels;
        this.regId = regId;
    }

    @Override
    public void onResponse(PNPushListProvisionsResult pnResult, PNStatus status) {

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("auditPushChannelProvisions");
        event.withError(status.isError());
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        // A null result or an empty provision list means nothing is removed.
        final List pnChannels = pnResult == null ? null : pnResult.getChannels();
        FOREST.debug("syncGCMChannels - acmeChannels: " + serverChannels);
        FOREST.debug("syncGCMChannels - pnChannels: " + pnChannels);
        if (pnChannels != null && pnChannels.size() > 0) {
            // pubnub channels that are not on the server are going to removeSubChannels
            final List removeSubChannels = StringUtils.difference(pnChannels, serverChannels);
            if (removeSubChannels.size() > 0) {
                if (removeSubChannels.size() <= 0) {
                    FOREST.e("unsubPubNubGCMChannel - channelNames is empty!!!");
                } else {
                    // Without a PubNub client or a registration id, the stale channels are only
                    // logged and stay provisioned.
                    PubNub pubnub = StringUtils.getPubNub();
                    if (pubnub == null) {
                        FOREST.e("unsubPubNubGCMChannel - pubnub is null!!!");
                    } else if (TextUtils.isEmpty(regId)) {
                        FOREST.e("unsubPubNubGCMChannel - regId is empty!!!");
                    } else {
                        FOREST.debug("unsubPubNubGCMChannel - regId: " + regId);
                        FOREST.debug("unsubPubNubGCMChannel - remove: " + removeSubChannels);
                        // The removal runs asynchronously for the GCM push type, and its outcome
                        // is only logged by RemovePushNotificationsListener.
                        final RemoveChannelsFromPush unreg = pubnub.removePushNotificationsFromChannels();
                        unreg.deviceId(regId);
                        unreg.channels(removeSubChannels);
                        unreg.pushType(PNPushType.GCM);
                        unreg.async(new RemovePushNotificationsListener());
                    }
                }
            }
        }
    }
}
