/*
 * Wraps another ApiCallback for the PIN code request and logs each outcome before passing it on
 * unchanged. onSuccess casts the result to MembershipResponse, so any other result type throws
 * ClassCastException before the delegate sees it.
 */
package app.account.login;

import api.callback.ApiCallback;

import io.swagger.client.member.model.MembershipResponse;

import app.log.Logger;

public final class PinCodeCallback implements ApiCallback {

    public final ApiCallback delegate;

    public PinCodeCallback(ApiCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.warn("requestPinCode - onError - o: " + o, new Object[0]);
        delegate.onError(o);
    }

    @Override
    public void onSuccess(Object r) {
        MembershipResponse responseObject = (MembershipResponse) r;
        Logger.FOREST.debug("requestPinCode - onSuccess - r:" + responseObject, new Object[0]);
        delegate.onSuccess(responseObject);
    }
}
