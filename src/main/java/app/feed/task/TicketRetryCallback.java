package app.feed.task;

import api.callback.Callback2;
import api.callback.Callback3;

import app.advertising.StringUtils;

/**
 * Ignores the result it is given and repeats the request with the stored ticket string and
 * callback.
 */
public final class TicketRetryCallback implements Callback3 {
    private final String ticket;
    private final Callback2 callback;

    @Override
    public final void onResult(Object result) {
        StringUtils.retryWithTicket(ticket, callback);
    }

    public TicketRetryCallback(String ticket, Callback2 callback) {
        this.ticket = ticket;
        this.callback = callback;
    }
}
