/*
 * Final step of the unsubscribe-all chain started by UnsubAllChannelsListener. It records the
 * removal result as an analytics event, logs it, and then passes the owner's finish callback to
 * StringUtils.finish.
 */
package app.push;

import static app.log.Logger.FOREST;

import app.advertising.StringUtils;

import app.session.EventBuilder;

import app.tracking.Analytics;

import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import mobi.quarador.music.standard.application.SysApplication;

public class PubNubUnsubAllListener extends PNCallback<PNPushRemoveChannelResult> {
    /**
     * Held only to reach the finish callback supplied to the first step.
     */
    public final UnsubAllChannelsListener owner;

    public PubNubUnsubAllListener(UnsubAllChannelsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PNPushRemoveChannelResult pnResult, PNStatus status) {

        final Analytics pnAmplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("removePushNotificationsFromChannels");
        event.withError(status.isError());
        pnAmplitude.logEvent("SystemPbnbResponse", event, true);

        FOREST.debug("unsubPubNubAllChannels - status.isError(): " + status.isError());
        FOREST.d("unsubPubNubAllChannels - result: " + pnResult);

        // Finish is reached whether or not the removal failed, so the chain completes on error
        // too.
        StringUtils.finish(owner.finishCallback);
    }
}
