/*
 * Enlarges the touch target of view by installing a TouchDelegate on delegateView, using view's
 * hit rect grown by the given amounts on each side. getHitRect reflects layout and is in parent
 * coordinates, so the rect only lines up when view has been laid out and delegateView is its
 * parent.
 */
package app.account.login;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ExpandHitAreaRunnable implements Runnable{

    public final View view;
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;
    public final View delegateView;

    public ExpandHitAreaRunnable(View view, int top, int left, int bottom, int right, View delegateView) {
        this.view = view;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.delegateView = delegateView;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // A 100x40 hit rect at (0,0) with 10 added on each side becomes (-10,-10) to (110,50).
        rect.top -= top;
        rect.left -= left;
        rect.bottom += bottom;
        rect.right += right;
        delegateView.setTouchDelegate(new TouchDelegate(rect, view));
    }
}
