package app.view;

import app.advertising.DebugLog;

import java.lang.reflect.Method;

/**
 * Runs on the view's handler after a delay. It destroys the surface only while it is still
 * available, and always clears the handler afterwards.
 */
public class DestroySurfaceTask implements Runnable {
    public final SnapshotTextureView v;

    public DestroySurfaceTask(SnapshotTextureView v) {
        this.v = v;
    }

    @Override
    public void run() {
        if (v.isAvailable()) {
            try {
                // destroySurface is not public API, so it is invoked via reflection
                Method m = v.getClass().getSuperclass().getDeclaredMethod("destroySurface");
                m.setAccessible(true);
                m.invoke(v);
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }
        SnapshotTextureView.attachHandler(v, null);
    }
}
