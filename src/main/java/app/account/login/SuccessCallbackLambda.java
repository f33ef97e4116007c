/*
 * Adapts a one-argument Kotlin function to the success and error callbacks held inside a
 * PinVerifyCallback, handing the model captured at construction to whichever one the Boolean
 * argument selects.
 */
package app.account.login;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SuccessCallbackLambda extends Lambda implements Function1 {
    public final PinVerifyCallback callback;
    public final Object model;

    public SuccessCallbackLambda(PinVerifyCallback callback, Object model) {
        super(1);
        this.callback = callback;
        this.model = model;
    }

    @Override
    public Object invoke(Object success) {
        // True calls onSuccess and false calls onError; a null argument fails on unboxing.
        if (((Boolean) success).booleanValue()) {
            this.callback.callback.onSuccess(this.model);
        } else {
            this.callback.callback.onError(this.model);
        }
        return Unit.INSTANCE;
    }
}
