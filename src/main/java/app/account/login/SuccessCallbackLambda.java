package app.account.login;

import g.c.a.b_2;
import g.c.b.i_2;
import g.h_2;

public final class SuccessCallbackLambda extends i_2 implements b_2 {
    public final PinVerifyCallback callback;
    public final Object model;

    public SuccessCallbackLambda(PinVerifyCallback callback, Object model) {
        super(1);
        this.callback = callback;
        this.model = model;
    }

    @Override
    public Object invoke(Object success) {
        // Unboxing throws on a null argument. The same model goes to onSuccess or onError
        // depending on the flag.
        if (((Boolean) success).booleanValue()) {
            this.callback.callback.onSuccess(this.model);
        } else {
            this.callback.callback.onError(this.model);
        }
        return h_2.a;
    }
}
