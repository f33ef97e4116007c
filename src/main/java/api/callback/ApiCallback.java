/*
 * Two-outcome callback for async API calls, given either the error object or the result data.
 */
package api.callback;

public interface ApiCallback {
    void onError(Object error);
    void onSuccess(Object data);
}
