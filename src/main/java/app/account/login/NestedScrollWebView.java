/*
 * WebView that takes part in nested scrolling, so a scrolling parent can react to drags inside the
 * page. Every NestedScrollingChild method delegates to one NestedScrollingChildHelper.
 * onTouchEvent starts a vertical nested scroll on down and offers each move to the parent before
 * the page scrolls. It also passes downward overscroll at the top back to the parent, and stops
 * the nested scroll on up, cancel or a second pointer. The state fields carry values between
 * events of one gesture.
 */
package app.account.login;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * The previous touch y in view coordinates, corrected for how far the parent has moved this
     * view.
     */
    public int lastY;
    /**
     * Output arrays reused for each dispatch; index 1 holds the vertical value.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * The total distance the parent has moved the view during the current gesture, reset on each
     * down.
     */
    public int nestedOffsetY;
    public NestedScrollingChildHelper nestedHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean b) {
        nestedHelper.setNestedScrollingEnabled(b);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // On moves the WebView receives this copy, shifted by the parent's movement so scrolling
        // tracks the finger; it is recycled before returning.
        MotionEvent eventcopy = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int) event.getY();
        // Shifts the original by the accumulated offset; the copy was taken before this step, so
        // it is shifted separately below.
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved up, so the content should scroll down.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Whatever the parent consumed is removed: if the parent takes 20 of a 30 px
                    // drag, 10 are left for the page.
                    deltaY -= scrollConsumed[1];
                    eventcopy.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastY = y - scrollOffset[1];
                // Downward drags can scroll the page only up to 0, and the remainder goes to the
                // parent. For example, scrollY 15 and deltaY -40 give newScrollY 0, dyConsumed -15
                // and dyUnconsumed -25.
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                        lastY -= scrollOffset[1];
                        eventcopy.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }
                result = super.onTouchEvent(eventcopy);
                break;
            case MotionEvent.ACTION_UP:
            // A second pointer ends the nested scroll just as lifting the finger does.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Only the vertical axis is requested, so horizontal drags never reach the parent.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
        }
        eventcopy.recycle();
        return result;
    }
}
