/*
 * Receives the result of a service-ticket request and forwards it to one of two ResultCallbacks.
 * On success the ticket state is reset before the success listener runs, and on error the error
 * object is passed to the error listener unchanged. Either listener may be null.
 */
package app.feed.task;

import api.callback.ApiCallback;
import api.callback.ResultCallback;

import app.advertising.StringUtils;
import app.log.Logger;

public final class TicketCallback implements ApiCallback {
    public final ResultCallback successListener;
    public final ResultCallback errorListener;

    @Override
    public void onError(Object error) {

        Logger.FOREST.error("getTicket - Membership_createServiceTicket: onError");
        if (this.errorListener != null) {
            this.errorListener.onResult(error);
        }

    }

    @Override
    public void onSuccess(Object result) {
        Logger.FOREST.debug("getTicket - Membership_createServiceTicket: onSuccess");

        // Runs before the success listener, so a retry started by that listener sees the reset
        // state.
        StringUtils.resetTicketState();

        if (this.successListener != null) {
            this.successListener.onResult(result);
        }
    }

    public TicketCallback(ResultCallback successListener, ResultCallback errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }
}
