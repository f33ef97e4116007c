/*
 * Forwards both outcomes of the login started by a DeferredCallback to the callback that
 * DeferredCallback wraps, bypassing the DeferredCallback's own methods.
 */
package app.account.login;

import api.callback.ApiCallback;

public class DelegatingCallback implements ApiCallback {

    public final DeferredCallback delegate;

    public DelegatingCallback(DeferredCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(Object o) {
        delegate.delegate.onError(o);
    }

    @Override
    public void onSuccess(Object o) {
        delegate.delegate.onSuccess(o);
    }

}
