/*
 * Callback without a payload that reports only whether an operation succeeded or failed.
 */
package app.callback2;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
