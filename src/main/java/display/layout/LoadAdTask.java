/*
 * Executable that, when executed, passes its controller and the force flag fixed at construction
 * to AdRequest2.accessReportAdBreak.
 */
package display.layout;

import app.callback.Executable;

public class LoadAdTask implements Executable {
    public final AdRequest2 controller;
    public final boolean force;

    public LoadAdTask(AdRequest2 controller, boolean force) {
        this.controller = controller;
        this.force = force;
    }

    @Override
    public void execute() {
        AdRequest2.accessReportAdBreak(controller, force);
    }
}
