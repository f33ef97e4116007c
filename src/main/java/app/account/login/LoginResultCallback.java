package app.account.login;

import api.callback.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns the Boolean result of a profile sync into the wrapped callback's onSuccess (true) or
 * onError (false). Neither call carries a body.
 */
public final class LoginResultCallback extends Lambda implements Function1 {
    public final ApiCallback callback;

    public LoginResultCallback(ApiCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object success) {
        if (callback != null) {
            if (((Boolean) success).booleanValue()) {
                callback.onSuccess(null);
            } else {
                callback.onError(null);
            }
        }
        return Unit.INSTANCE;
    }
}
