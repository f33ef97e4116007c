/*
 * Link movement method that fires a clickable span only when the finger lifts within 500 ms of
 * pressing it, so a long press on a link does not click it. One shared instance serves every
 * TextView that uses it, so they also share the press time.
 */
package app.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {

	public static ClickableLinkMovement instance;

	/**
	 * Time in milliseconds of the last ACTION_DOWN on a span; ACTION_UP compares against it.
	 */
	public long lastClickTime;

	public static ClickableLinkMovement getInstance() {
		if (instance == null)
			instance = new ClickableLinkMovement();
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns the touch point into layout coordinates: padding is removed and scroll offset
			// added, so x=50 with 10 padding and 5 scroll becomes 45.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Spans that cover the touched character; only the first one is used.
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// Example: down at t=1000 and up at t=1300 gives 300 < 500, so the span
					// clicks; up at t=1600 does not click, but the event is still consumed.
					if (System.currentTimeMillis() - lastClickTime < 500) {
						link[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					// clickable span selected
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
				return super.onTouchEvent(widget, buffer, event);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
