/*
 * WebView that can report, for each axis, that it cannot scroll, as set by its constructor flags.
 */
package app.view;

import android.content.Context;
import android.webkit.WebView;

public class ScrollLockWebView extends WebView {
    public boolean verticalScrollEnabled = true;
    public boolean horizontalScrollEnabled = true;

    public ScrollLockWebView(Context context, boolean verticalScrollEnable, boolean horizontalScrollEnable) {
        super(context);
        this.verticalScrollEnabled = verticalScrollEnable;
        this.horizontalScrollEnabled = horizontalScrollEnable;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // When disabled, false is returned for both directions. Callers that ask, such as a parent
        // checking whether a child can still scroll, then treat the content as not vertically
        // scrollable.
        if (this.verticalScrollEnabled) {
            return super.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Same as the vertical check, for the horizontal axis.
        if (this.horizontalScrollEnabled) {
            return super.canScrollHorizontally(direction);
        }
        return false;
    }
}
