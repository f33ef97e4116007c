/*
 * Sends both outcomes to one onComplete hook, for callers that only need to know a call finished.
 */
package api.callback;

public abstract class ApiCallbackAdapter implements ApiCallback {
    @Override
    public void onError(Object error) {
        onComplete();
    }

    @Override
    public void onSuccess(Object data) {
        onComplete();
    }

    public abstract void onComplete();
}
