/*
 * Reposted through the controller's handler until the SDK is ready or timeoutMs passes: a timeout
 * fails the request with code 104, and readiness triggers a load only if checkCanLoad allows it.
 */
package display.layout;

import android.os.SystemClock;

import app.advertising.DebugLog;

// Timeout check: reposts the timeout task until the timeout is reached or the SDK is initialized.
public class TimeoutCheck implements Runnable {
    public final AdRequest2 controller;

    public TimeoutCheck(AdRequest2 controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (!controller.sdk.ready) {
                // requestStartTime must come from the elapsedRealtime clock for this difference to
                // hold.
                long elapsed = SystemClock.elapsedRealtime() - controller.requestStartTime;
                if (elapsed >= controller.timeoutMs) {
                    controller.loading = true;
                    DebugLog.verbose(controller.logTag, controller + "loadAd timeout: %s", String.valueOf(controller.timeoutMs));
                    controller.onError(AdRequest2.buildError(controller.placement, 104, controller.isTest));
                } else {
                    long remaining = controller.timeoutMs - elapsed;
                    // Waits the smaller of 100 ms and the time left, so no check lands past the
                    // deadline; with 250 ms left it waits 100, with 40 left it waits 40.
                    long interval = 100L > remaining ? remaining : 100L;
                    controller.handler.postDelayed(controller.timeoutRunnable, interval);
                }
            } else if (controller.checkCanLoad()) {
                AdRequest2.accessDoLoad(controller);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
