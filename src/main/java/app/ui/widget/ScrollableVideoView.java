/*
 * Web view with nested scrolling that reports touch and scroll activity to the page that owns it.
 * Each press calls onDismiss, and each scroll passes the new top offset to onPageSelected. Each
 * lift or cancel posts a ToggleHolder on the default EventBus that says whether page scrolling is
 * allowed. setCallbacks must run before the first touch, because onInterceptTouchEvent reads the
 * callbacks without a null check. The superclass still gets every event afterwards, so normal web
 * view handling goes on.
 */
package app.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

import app.account.login.NestedScrollWebView;
import app.dalbevia.ui.DalbeViaListenerAdapter;
import app.dalbevia.ui.SocialWebFragment;
import app.model.ToggleHolder;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.MainActivity;
import app.log.Logger;

/**
 * The callbacks must be a DalbeViaListenerAdapter; any other ScrollCallbacks type throws
 * ClassCastException when cast.
 */
public class ScrollableVideoView extends NestedScrollWebView {

	public interface ScrollCallbacks {
		void onDismiss();

		void onPageSelected(int scrollY);
	}

	public ScrollCallbacks callbacks;

	public ScrollableVideoView(Context context) {
		super(context);
	}

	@Override
	public int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.FOREST.verbose("ACTION_DOWN");
			DalbeViaListenerAdapter listener = (DalbeViaListenerAdapter) callbacks;
			listener.onDismiss();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			DalbeViaListenerAdapter listener = (DalbeViaListenerAdapter) callbacks;
			// t is the new vertical scroll offset in pixels.
			listener.onPageSelected(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (callbacks != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					DalbeViaListenerAdapter listener = (DalbeViaListenerAdapter) callbacks;
					// Outside MainActivity the flag is always true; inside it, the flag follows
					// isPageScrollable.
					boolean clickHandling = listener.fragment.getActivity() instanceof MainActivity
							? ((MainActivity) listener.fragment.getActivity()).isPageScrollable()
							: true;
					EventBus.getDefault().post(new ToggleHolder(clickHandling));
					break;
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_DOWN:
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setCallbacks(ScrollCallbacks callbacks) {
		this.callbacks = callbacks;
	}
}
