/*
 * Reconciles the client's live PubNub subscriptions with the inbox channel list from the server.
 * Subscribed channels that are no longer listed are dropped, and listed channels not yet
 * subscribed are added. Responses of any other type are ignored.
 */
package app.push;

import static app.log.Logger.FOREST;

import api.callback.ErrorIgnoringCallback;

import app.advertising.StringUtils;

import io.swagger.client.inbox.model.InboxChannel;
import io.swagger.client.inbox.model.InboxGetChannelsResponse;

import java.util.ArrayList;
import java.util.List;

public final class SubChannelsSyncListener extends ErrorIgnoringCallback {

    @Override
    public void onSuccess(Object data) {
        if (data instanceof InboxGetChannelsResponse) {
            InboxGetChannelsResponse response = (InboxGetChannelsResponse) data;
            List<InboxChannel> channels = response.getData();
            List<String> serverChannels = new ArrayList<>();
            for (InboxChannel channel : channels) {
                serverChannels.add(channel.getChannelName());
            }
            List<String> pnChannels = StringUtils.getSubscribedChannels();
            FOREST.debug("syncSubChannels - acmeChannels: " + serverChannels);
            FOREST.debug("syncSubChannels - pnChannels: " + pnChannels);
            // When nothing is subscribed yet, the full server list is subscribed. Example:
            // subscribed [a, b] against server [b, c] unsubscribes a, subscribes c and leaves b
            // untouched.
            if (pnChannels != null && pnChannels.size() > 0) {
                // unsubscribe the subscribed channels that are not on the server
                List<String> removeSubChannels = StringUtils.difference(pnChannels, serverChannels);
                StringUtils.unsubscribeChannels(removeSubChannels);
                // subscribe only the server channels not yet subscribed
                List<String> addSubChannels = StringUtils.difference(serverChannels, pnChannels);
                StringUtils.subscribeChannels(addSubChannels);
            } else {
                StringUtils.subscribeChannels(serverChannels);
            }
        }
    }
}
