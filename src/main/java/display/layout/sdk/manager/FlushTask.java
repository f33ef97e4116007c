package display.layout.sdk.manager;

/**
 * Posted on the main thread: drains the controller's queued work (enqueueEvent).
 */
public class FlushTask implements Runnable {

    public final AdController controller;

    public FlushTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.flushEvents();
    }
}
