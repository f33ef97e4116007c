package api.callback;

import app.log.Logger;

/**
 * Either result callback may be null. On success, the account manager is reinitialized before the
 * body is forwarded.
 */
public class TicketCallback implements ApiCallback {
    public final UserManager accountManager;

    public final ResultCallback successCallback;
    public final ResultCallback errorCallback;

    public TicketCallback(UserManager accountManager,
                   ResultCallback successCallback, ResultCallback errorCallback) {
        this.accountManager = accountManager;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onError(Object error) {
        Logger.FOREST.warn("getTicket: onError", new Object[0]);
        if (errorCallback != null) {
            errorCallback.onResult(error);
        }
    }

    @Override
    public void onSuccess(Object body) {
        Logger.FOREST.debug("getTicket: onSuccess", new Object[0]);
        // Runs before successCallback, so the callback sees the reinitialized manager.
        accountManager.reinit();
        if (successCallback != null) {
            successCallback.onResult(body);
        }
    }
}
