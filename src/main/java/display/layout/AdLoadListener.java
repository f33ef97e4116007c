/*
 * Reacts to a failed ad load by flagging the controller as loading, reporting and logging the
 * error code, dropping its ad data, then posting a FailureNotifier.
 */
package display.layout;

import app.advertising.DebugLog;
import display.layout.callback.AdLoadCallback;

public class AdLoadListener implements AdLoadCallback {

    public final AdRequest2 controller;

    public AdLoadListener(AdRequest2 controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadFailed(int errResultCode) {
        controller.loading = true;
        controller.reportRequest(errResultCode, controller.requestStartTime, controller.serialNo, controller.version);
        DebugLog.verbose(controller.logTag, controller + "loadAd on failed , result: %d", errResultCode);
        controller.adData = null;

        // Without a handler the failure is still reported, but no error callback follows.
        if (controller.handler != null) {
            controller.handler.post(new FailureNotifier(this, errResultCode));
        }
    }
}
