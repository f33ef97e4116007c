/*
 * TextureView that can keep a half-size Bitmap snapshot of its content and can be measured at a
 * fixed size. getSnapshot captures on demand, and onDetachedFromWindow captures first when
 * snapshotOnDetach is set. release drops the snapshot and the listeners, then posts a
 * DestroySurfaceTask to the main-looper handler 2000 ms later. That task destroys the surface and
 * clears the handler.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.TextureView;

import app.advertising.DebugLog;

public class SnapshotTextureView extends TextureView {

    public int fixedWidth = -1;
    public int fixedHeight = -1;
    public boolean fixedSize = false;
    /**
     * Bound to the context's main looper. It is null after DestroySurfaceTask has run, which stops
     * release from posting again.
     */
    public Handler handler = null;
    public boolean snapshotOnDetach = false;
    public Bitmap snapshot = null;

    public SnapshotTextureView(Context context) {
        super(context);
        handler = new Handler(context.getMainLooper());
    }

    public SnapshotTextureView(Context context, int width, int height) {
        super(context);
        this.fixedWidth = width;
        this.fixedHeight = height;
        fixedSize = true;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Static setter used by DestroySurfaceTask; returns the handler it was given.
     */
    public static Handler attachHandler(SnapshotTextureView view, Handler handler) {
        view.handler = handler;
        return handler;
    }

    public void recycleSnapshot() {
        // snapshot ends up null either way, so a second call does nothing.
        if (snapshot != null && (!snapshot.isRecycled())) {
            snapshot.recycle();
        }
        snapshot = null;
    }

    public void release() {
        recycleSnapshot();
        try {
            setOnLongClickListener(null);
            setOnClickListener(null);
            setOnDragListener(null);
            setOnFocusChangeListener(null);
            setOnTouchListener(null);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
        // Each call below is in its own try and is gated on the API level that added it, so one
        // failure does not stop the rest of the cleanup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                setOnApplyWindowInsetsListener(null);
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                stopNestedScroll();
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }
        try {
            jumpDrawablesToCurrentState();
            destroyDrawingCache();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }

        if (handler != null) {
            // the surface is destroyed later on the main looper
            handler.postDelayed(new DestroySurfaceTask(this), 2000);
        }
    }

    public final void captureSnapshot() {
        if (isAvailable()) {
            // Captures at half the current size; for example, 640x360 gives a 320x180 bitmap.
            snapshot = getBitmap(getWidth() / 2, getHeight() / 2);
        } else {
            snapshot = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (snapshotOnDetach) {
            // Runs before the superclass detach, while the surface may still be available;
            // isAvailable covers the case where it is not.
            captureSnapshot();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedSize) {
            // While fixedSize is set, the specs are ignored.
            setMeasuredDimension(fixedWidth, fixedHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Bitmap getSnapshot() {
        // Lazy capture; a null result means no surface was available.
        if (snapshot == null) {
            captureSnapshot();
        }
        return snapshot;
    }
}
