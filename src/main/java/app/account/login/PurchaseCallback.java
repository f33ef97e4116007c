/*
 * Passes a credit refresh result to IapManager's current callback as onSuccess or onFail. The
 * callback is read when the result arrives. If it is null, nothing happens.
 */
package app.account.login;

import app.callback2.ResultCallback;

import i.a.a.f.t.scroll.ResultType;

public class PurchaseCallback implements ResultCallback {
    public final IapManager manager;

    public PurchaseCallback(IapManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure() {
        if (manager.callback != null) {
            manager.callback.onResult(ResultType.onFail, null);
        }
    }

    @Override
    public void onSuccess() {
        if (manager.callback != null) {
            manager.callback.onResult(ResultType.onSuccess, null);
        }
    }
}
