/*
 * Single-method callback signalling that a multi-step operation has finished.
 */
package app.push;

public interface FinishCallback {
    void onFinish();
}
