/*
 * Combines several child TouchDelegates under one parent view, so the parent can widen the touch
 * area of more than one child. The base class gets an empty rectangle, and onTouchEvent instead
 * offers each event to every registered delegate.
 */
package app.account.login;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExpandedTouchDelegate extends TouchDelegate {
    public static final Rect initialBounds = new Rect();
    public final List<TouchDelegate> delegates = new ArrayList<>();

    public ExpandedTouchDelegate(View parentView) {
        super(initialBounds, parentView);
    }

    // 给父容器添加延伸作用区域 (或叫代理作用区域)
    public TouchDelegate createDelegate(View delegateView, int hitArea) {
        if (hitArea < 0) {
            // Negative padding is clamped to 0 before the hit rect is built.
            hitArea = 0;
        }
        Rect childRect = HitRectHelper.expandHitRect(delegateView, hitArea);
        final TouchDelegate delegate = new TouchDelegate(childRect, delegateView);
        addDelegate(delegate);
        return delegate;
    }

    public void removeDelegate(final TouchDelegate delegate) {
        if (delegate != null) {
            delegates.remove(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean res = false;
        for (TouchDelegate delegate : delegates) {
            // A delegate may move the event's location, so the original coordinates are restored
            // before each call.
            event.setLocation(x, y);
            // The call comes first, so the || never skips a delegate after an earlier one returned
            // true.
            res = delegate.onTouchEvent(event) || res;
        }
        return res;
    }

    public void addDelegate(TouchDelegate delegate) {
        if ((delegate != null) && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }
}
