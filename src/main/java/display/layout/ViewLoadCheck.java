package display.layout;

import app.advertising.DebugLog;

// Checks if ad view is loaded and ready for display.
// If ready, reports success and displays ad. Otherwise, reports the failure and fires error callback.
public class ViewLoadCheck implements Runnable {

    public final AdLoadListener listener;

    public ViewLoadCheck(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Readiness is checked when this runs, not when loading finished.
            if (listener.controller.isReady()) {
                // Status 1 is reported before display, so it is sent even if display throws.
                listener.controller.reportRequest(1, listener.controller.requestStartTime,
                        listener.controller.serialNo, listener.controller.version);
                listener.controller.display();
            } else {
                DebugLog.verbose(listener.controller.logTag, listener.controller + " load View failed");
                listener.controller.reportRequest(15, listener.controller.requestStartTime,
                        listener.controller.serialNo, listener.controller.version);
                listener.controller.onError(AdRequest2.buildError(listener.controller.placement, 102, listener.controller.isTest));
            }
        } catch (Exception e) {
            // Exceptions are only logged, so the posting thread keeps running.
            DebugLog.logException(e);
        }
    }
}
