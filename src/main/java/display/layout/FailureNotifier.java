/*
 * Delivers a load failure later: run builds an error from the controller's placement, timeout and
 * test flag plus the stored code, and passes it to onError.
 */
package display.layout;

import app.advertising.DebugLog;

public class FailureNotifier implements Runnable {

    public final AdLoadListener listener;
    public final int errorCode;

    public FailureNotifier(AdLoadListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            listener.controller.onError(AdRequest2.buildLoadError(listener.controller.placement,
                    errorCode, listener.controller.timeoutMs, listener.controller.isTest));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
