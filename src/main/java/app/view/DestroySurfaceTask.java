/*
 * Runnable, posted by SnapshotTextureView.release, that destroys the view's surface and then
 * clears the view's handler.
 */
package app.view;

import app.advertising.DebugLog;

import java.lang.reflect.Method;

public class DestroySurfaceTask implements Runnable {
    public final SnapshotTextureView view;

    public DestroySurfaceTask(SnapshotTextureView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAvailable()) {
            try {
                // destroySurface is not public API, so it is invoked via reflection
                Method m = view.getClass().getSuperclass().getDeclaredMethod("destroySurface");
                m.setAccessible(true);
                m.invoke(view);
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }
        // Runs even when no surface was available or the call failed, so the view is always left
        // without a handler.
        SnapshotTextureView.attachHandler(view, null);
    }
}
