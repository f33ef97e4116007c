/*
 * Executable that reports status code 16 for its controller's request, with the request's start
 * time, serial number and version.
 */
package display.layout;

import app.callback.Executable;

public class ShowStateTask implements Executable {
    public final AdRequest2 controller;

    public ShowStateTask(AdRequest2 controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        controller.reportRequest(16, controller.requestStartTime, controller.serialNo, controller.version);
    }
}
