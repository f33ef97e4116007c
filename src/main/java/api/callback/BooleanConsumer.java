package api.callback;

import function.UnaryFunction;

public final class BooleanConsumer implements UnaryFunction {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean or the cast throws; the result is always null.
        LoginResultHandler.onLoginResult((Boolean) obj);
        return null;
    }
}
