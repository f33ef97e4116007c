package display.layout.sdk.manager;

/**
 * Posted on the main thread: once setup has finished (ready), runs the work queued before it.
 */
public class ReadyNotifier implements Runnable {

    public final AdController controller;

    public ReadyNotifier(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.flushEvents();
    }
}
