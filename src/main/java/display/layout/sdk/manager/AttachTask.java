package display.layout.sdk.manager;

import ad.queue.AdData;
import app.callback.Executable;

/**
 * An ad view attach/detach reported before the SDK was ready, replayed once it is.
 */
public class AttachTask implements Executable {

    public final AdController controller;
    public final boolean attached;
    public final AdData adData;

    public AttachTask(AdController controller, boolean attached, AdData adData) {
        this.controller = controller;
        this.attached = attached;
        this.adData = adData;
    }

    @Override
    public void execute() {
        controller.notifyAdAttached(attached, adData);
    }
}
