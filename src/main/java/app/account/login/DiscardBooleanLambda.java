/*
 * A one-argument Kotlin function that unboxes a Boolean, ignores it and returns Unit. The shared
 * INSTANCE serves callers that need no result.
 */
package app.account.login;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DiscardBooleanLambda extends Lambda implements Function1 {

    public static final DiscardBooleanLambda INSTANCE = new DiscardBooleanLambda();

    public DiscardBooleanLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // the result is ignored
        ((Boolean) o).booleanValue();
        return Unit.INSTANCE;
    }

}
