/*
 * Inbox service client. It builds Retrofit for the inbox/v1 path under the environment base URL,
 * over the HTTP client SysApplication makes for the current client ticket. Its one call, the
 * channel list, goes through BaseManager.callWithRetry. reinit repeats the constructor's setup and
 * drops the cached InboxChannelApi so the next request uses the new Retrofit.
 */
package api.callback;

import app.session.AppHelper;

import io.swagger.client.inbox.api.InboxChannelApi;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Retrofit;

public class InboxClient extends BaseManager {
    public Retrofit retrofit;
    public InboxChannelApi inboxChannelApi;

    public InboxClient() {
        // Unlike BillingClient, this class keeps the ticket only in a local variable, and logging
        // shows just whether it is null.
        String clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.verbose("setClientTicket: " + (clientTicket == null ? "null" : "<hidden>"), new Object[0]);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(String.format("%s/inbox/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory());
        this.retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                .build();
        this.inboxChannelApi = null;
    }

    @Override
    public void reinit() {
        String clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.verbose("setClientTicket: " + (clientTicket == null ? "null" : "<hidden>"), new Object[0]);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(String.format("%s/inbox/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory());
        this.retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                .build();
        this.inboxChannelApi = null;
    }

    public void getRtmChannels(ApiCallback callback) {
        Logger.FOREST.debug("getRTMChannels", new Object[0]);
        callWithRetry(callback, () -> {
            // The proxy is created inside the call factory, so it is built on the first attempt
            // and reused by later retries.
            if (inboxChannelApi == null) {
                inboxChannelApi = retrofit.create(InboxChannelApi.class);
            }
            return inboxChannelApi.getChannels(SysApplication.shortPackName);
        });
    }
}
