/*
 * Stateless Kotlin Function1 singleton. It casts its argument to Boolean, passes it to
 * ProfileUpdateCallback.onLoginResult and returns null; a non-Boolean argument throws
 * ClassCastException.
 */
package api.callback;

import kotlin.jvm.functions.Function1;

public final class BooleanConsumer implements Function1 {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final Object invoke(Object obj) {
        ProfileUpdateCallback.onLoginResult((Boolean) obj);
        return null;
    }
}
