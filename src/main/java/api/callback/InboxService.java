/*
 * Wraps the inbox message endpoints under "<env>/inbox/v1/" with one Retrofit instance, built with
 * the current client ticket, and a lazily created InboxMessageApi. Each request method logs and
 * passes a lambda to the inherited callWithRetry. The two list methods differ only in the label
 * they filter by, and updateMessageRead marks one message with the READ label. reinit rebuilds the
 * Retrofit and clears the proxy so the next request uses the new ticket.
 */
package api.callback;

import app.session.AppHelper;

import app.account.login.BoostUtils;

import io.swagger.client.inbox.api.InboxMessageApi;
import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxUpdatedLabel;

import java.util.Collections;

import mobi.quarador.music.standard.application.SysApplication;

import static app.log.Logger.FOREST;

import retrofit2.Retrofit;

public class InboxService extends BaseManager {

    public Retrofit retrofit;
    public InboxMessageApi inboxApi;

    public InboxService() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/inbox/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        inboxApi = null;
    }

    @Override
    public void reinit() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/inbox/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        // Clearing inboxApi makes getInboxApi recreate it from the rebuilt retrofit; a proxy kept
        // here would still send requests through the old client.
        inboxApi = null;
    }

    /**
     * Creates the proxy on first use and returns the same one until reinit clears the field.
     */
    public final InboxMessageApi getInboxApi() {
        if (null == inboxApi) {
            inboxApi = retrofit.create(InboxMessageApi.class);
        }
        return inboxApi;
    }

    public void getActivityMessages(
                                    int start,
                                    int limit,
                                    final ApiCallback callback) {
        FOREST.log("getMessages - "
            + "startIndex: "  + start + ", "
            + "limit: "  + limit
        );
        // Requests only messages with the ACTIVITY label. The one-label list goes through
        // BoostUtils.toCsvParams.
        callWithRetry(callback, () -> getInboxApi().getMessages(SysApplication.shortPackName,
            BoostUtils.toCsvParams(Collections.singletonList(InboxMessage.LabelsEnum.ACTIVITY.getValue())), start, limit));
    }

    /**
     * Sends the same query as getActivityMessages with the BOOST label; both methods log under
     * "getMessages", so the log does not show which label was requested.
     */
    public void getBoostMessages(
                                 int start,
                                 int limit,
                                 final ApiCallback callback) {
        FOREST.log("getMessages - "
            + "startIndex: "  + start + ", "
            + "limit: "  + limit
        );
        callWithRetry(callback, () -> getInboxApi().getMessages(SysApplication.shortPackName,
            BoostUtils.toCsvParams(Collections.singletonList(InboxMessage.LabelsEnum.BOOST.getValue())), start, limit));
    }

    public void updateMessageRead(long msgId, ApiCallback callback) {
        FOREST.log("updateMessageRead - "
            + "messageId: "  + msgId
        );
        // The update body holds only the READ label for the message msgId; start or limit do not
        // apply here.
        callWithRetry(callback, () -> getInboxApi().updateMessageLabels(SysApplication.shortPackName,
                msgId, new InboxUpdatedLabel().addLabelsItem(InboxUpdatedLabel.LabelsEnum.READ)));
    }
}
