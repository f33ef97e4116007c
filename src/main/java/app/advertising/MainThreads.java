package app.advertising;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the ad views; null views in the lists are skipped.
 */
public final class MainThreads {

    private MainThreads() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Adds the views to parent in order, so later ones lie on top. */
    public static void addViews(ViewGroup parent, View[] views) {
        for (View view : views) {
            if (view != null) {
                parent.addView(view);
            }
        }
    }

    /** Raises the views in order within parent, so the last one ends on top. */
    public static void bringToFront(ViewGroup parent, View[] views) {
        for (View view : views) {
            if (view != null && view.getParent() == parent) {
                parent.bringChildToFront(view);
            }
        }
        parent.invalidate();
    }
}
