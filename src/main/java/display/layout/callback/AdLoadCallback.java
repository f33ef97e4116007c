package display.layout.callback;

/**
 * Outcome of an asynchronous ad load that failed: the serving result code.
 */
public interface AdLoadCallback {
    void onLoadFailed(int errResultCode);
}
