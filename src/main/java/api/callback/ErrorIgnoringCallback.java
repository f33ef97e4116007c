/*
 * Base for callbacks that react only to success. Errors are dropped and subclasses supply
 * onSuccess.
 */
package api.callback;

public abstract class ErrorIgnoringCallback implements ApiCallback {
    @Override
    public void onError(Object error) {
        // no op
    }
}
