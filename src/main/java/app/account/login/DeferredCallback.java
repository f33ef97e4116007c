/*
 * Wraps an API callback so that a success first starts a login through AccountHelper, and that
 * login's result is forwarded to the wrapped callback. Errors pass straight through.
 */
package app.account.login;

import api.callback.ApiCallback;

public class DeferredCallback implements ApiCallback {

    public final ApiCallback delegate;

    public DeferredCallback(BillingManager owner, ApiCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(Object o) {
        delegate.onError(o);
    }

    @Override
    public void onSuccess(Object o) {
        AccountHelper.getInstance().loginWithListener(new DelegatingCallback(this));
    }

}
