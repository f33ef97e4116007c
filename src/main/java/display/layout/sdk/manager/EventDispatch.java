package display.layout.sdk.manager;

import app.advertising.DebugLog;
import app.callback.Executable;

/**
 * Runs one queued piece of work on the main thread; its exceptions are logged.
 */
public class EventDispatch implements Runnable {

    public final AdController controller;
    public final Executable executable;

    public EventDispatch(AdController controller, Executable executable) {
        this.controller = controller;
        this.executable = executable;
    }

    @Override
    public void run() {
        try {
            executable.execute();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
