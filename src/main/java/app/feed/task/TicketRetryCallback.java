/*
 * Retries a call after a new ticket arrives. The result it receives is ignored, and
 * StringUtils.retryWithTicket is called with the stored string and callback.
 */
package app.feed.task;

import api.callback.ApiCallback;
import api.callback.ResultCallback;

import app.advertising.StringUtils;

public final class TicketRetryCallback implements ResultCallback {
    private final String ticket;
    private final ApiCallback callback;

    @Override
    public final void onResult(Object result) {
        StringUtils.retryWithTicket(ticket, callback);
    }

    public TicketRetryCallback(String ticket, ApiCallback callback) {
        this.ticket = ticket;
        this.callback = callback;
    }
}
