/*
 * Second step of removing every push registration for a device. It receives the audited provision
 * list, records the audit as an analytics event, and asks PubNub to remove the GCM push
 * registration from all listed channels. The supplied FinishCallback reaches StringUtils.finish on
 * both paths: directly when nothing is provisioned, or through PubNubUnsubAllListener after the
 * removal.
 */
package app.push;

import static app.log.Logger.FOREST;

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

public final class UnsubAllChannelsListener extends PNCallback<PNPushListProvisionsResult> {

    public final PubNub pubnub;
    public final String regId;
    /**
     * Read back by PubNubUnsubAllListener through its owner field once the removal completes.
     */
    public final FinishCallback finishCallback;

    public UnsubAllChannelsListener(PubNub pubnub, String regId, FinishCallback finishCallback) {
        this.pubnub = pubnub;
        this.regId = regId;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onResponse(PNPushListProvisionsResult pnResult, PNStatus status) {

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("auditPushChannelProvisions");
        event.withError(status.isError());
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        final List<String> channels = pnResult == null ? null : pnResult.getChannels();
        FOREST.debug("unsubPubNubAllChannels - pnChannels: " + channels);
        // A null result or an empty list skips the removal request and finishes at once.
        if (channels != null && channels.size() > 0) {
            final RemoveChannelsFromPush unreg = pubnub.removePushNotificationsFromChannels();
            unreg.deviceId(regId);
            // Every audited channel is removed, with no filtering against a server list.
            unreg.channels(channels);
            unreg.pushType(PNPushType.GCM);
            unreg.async(new PubNubUnsubAllListener(this));
        } else {
            StringUtils.finish(finishCallback);
        }
    }
}
