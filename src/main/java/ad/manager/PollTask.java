/*
 * Runnable that checks whether the controller's setup is ready. When it is, the controller is
 * initialized with its initMode. When it isn't, the integration checker's description is logged
 * for initMode 1 with an invalid integration, and the controller's initTask is posted to run again
 * 120000 ms (two minutes) later. Any Throwable is logged instead of being thrown.
 */
package ad.manager;


import display.layout.sdk.manager.AdController;
import android.util.Log;

import app.advertising.DebugLog;

public class PollTask implements Runnable {
  public final AdController controller;

  public PollTask(AdController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    try {
      if (controller.checkSetup()) {
        AdController.initialize(controller, controller.initMode);
      } else {
        if (!controller.integrationValid && controller.initMode == 1) {
          Log.e(DebugLog.tag, controller.integrationChecker.describe());
          DebugLog.verbose("I2WAPI", controller.integrationChecker.describe());
        }
        // Retry only happens on the not-ready branch; a successful initialization posts nothing
        // further.
        controller.mainHandler.postDelayed(controller.initTask, 120000);
      }
    } catch (Throwable e) {
      DebugLog.logException(e);
    }
  }
}
