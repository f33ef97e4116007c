package display.layout;

import app.advertising.DebugLog;
import util.text.StringUtil;

/**
 * Posted on the main thread when an asynchronous load found its ad: the same steps as a
 * synchronous load that returned an ad (report 1 and display, or report 15 and error 102 when
 * the view could not be made ready).
 */
public class AdReadyTask implements Runnable {

    public final AdLoadListener listener;

    public AdReadyTask(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdRequest2 controller = listener.controller;
        try {
            if (controller.destroyed || controller.adData == null) {
                return;
            }
            if (controller.isReady()) {
                DebugLog.verbose(controller.logTag, StringUtil.concat(controller, "loadAd on ready"));
                controller.reportRequest(1, controller.requestStartTime, controller.serialNo, controller.version);
                controller.display();
            } else {
                DebugLog.verbose(controller.logTag, StringUtil.concat(controller, "loadView fail"));
                controller.reportRequest(15, controller.requestStartTime, controller.serialNo, controller.version);
                controller.onError(AdRequest2.buildError(controller.placement, 102, controller.isTest));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
