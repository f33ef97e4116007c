/*
 * Background task that brings the device's push channel registrations in line with the server. It
 * fetches the channel list and keeps the channels marked for push. It then registers the
 * registration id passed as the first parameter on the kept channels. Finally it starts an audit
 * whose GcmChannelUnsubListener drops provisioned channels missing from the kept list. The RMS
 * calls run synchronously inside doInBackground.
 */
package app.push;

import static app.log.Logger.FOREST;

import android.os.AsyncTask;

import app.advertising.StringUtils;

import io.swagger.client.rms.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public final class ChannelSyncTask extends AsyncTask<String, Void, Object> {
    public final long userId;
    public final boolean allowArtistChannels;

    public ChannelSyncTask(long userId, boolean allowArtistChannels) {
        this.userId = userId;
        this.allowArtistChannels = allowArtistChannels;
    }

    @Override
    public Object doInBackground(String[] params) {
        List<ChannelInfo> channelInfoList;
        // A userId of 0 selects the guest endpoint for the package. Any other value selects the
        // per-user endpoint.
        if (userId == 0) {
            try {
                channelInfoList = StringUtils.getRmsApi()
                        .guestStorePackageNameChannelsGet(SysApplication.instance.getOfficialPackageName())
                        .execute().body();
            } catch (Exception e) {
                FOREST.logError(e, "getGuestChannels error: ");
                // A failed request is logged and treated like an empty list, so neither
                // registration nor audit runs.
                channelInfoList = null;
            }
        } else {
            try {
                channelInfoList = StringUtils.getRmsApi()
                        .usersUserIdChannelsGet(userId, SysApplication.instance.getOfficialPackageName())
                        .execute().body();
            } catch (Exception e) {
                FOREST.logError(e, "getAcmeChannels error: ");
                channelInfoList = null;
            }
        }
        if (channelInfoList != null && channelInfoList.size() > 0) {
            List<String> serverChannels = new ArrayList<>();
            for (ChannelInfo channelInfo : channelInfoList) {
                FOREST.debug("sync: channelInfo: " + channelInfo.toString());
                // A missing flag counts as true. Example: forPushNotification null with forArtist
                // false keeps the channel, while forArtist null with allowArtistChannels false
                // skips it.
                boolean notifyPush = channelInfo.getForPushNotification() == null
                        || channelInfo.getForPushNotification();
                boolean notifyArtist = channelInfo.getForArtist() == null
                        || channelInfo.getForArtist();
                if (notifyPush) {
                    String channelName = channelInfo.getName();
                    // filter artist channels based on notification setting
                    if (notifyArtist && !allowArtistChannels) {
                        continue;
                    }
                    serverChannels.add(channelName);
                }
            } // end for channelInfo
            // The registration id must be the first execute() argument. It is read only when the
            // fetched list is non-empty.
            final String regId = params[0];
            // channels to subscribe
            if (serverChannels.size() > 0) {
                // subscribe to PubNub
                StringUtils.addPushChannels(serverChannels, regId);
            }
            // audit the provisioned channels and unsubscribe the stale ones
            final GcmChannelUnsubListener callback = new GcmChannelUnsubListener(
                    serverChannels, regId);
            // The audit runs even when no channel was kept, so the listener compares the
            // provisions against an empty list.
            StringUtils.auditPushChannels(callback, regId);
        }
        return null;
    }
}
