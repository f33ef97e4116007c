/*
 * Handles a service-ticket request. On success it calls reinit on the given manager and then
 * forwards the result. On error it logs and forwards the error. Either forwarding callback may be
 * null.
 */
package api.callback;

import app.log.Logger;

public class TicketCallback implements ApiCallback {
    public final BaseManager refresher;
    public final ResultCallback successCallback;
    public final ResultCallback errorCallback;

    public TicketCallback(BaseManager refresher,
                          ResultCallback successCallback,
                          ResultCallback errorCallback) {
        this.refresher = refresher;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.e("getTicket - Membership_createServiceTicket: onError");
        if (errorCallback != null) {
            errorCallback.onResult(o);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("getTicket - Membership_createServiceTicket: onSuccess");
        // reinit runs before the success callback, so work started from that callback already uses
        // the rebuilt client.
        refresher.reinit();
        if (successCallback != null) {
            successCallback.onResult(o);
        }
    }
}
