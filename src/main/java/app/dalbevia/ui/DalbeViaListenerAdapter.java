/*
 * Implements the scrollable video view's scroll callbacks with empty dismiss and page-selection
 * handlers; neither handler reads the stored fragment.
 */
package app.dalbevia.ui;

import app.ui.widget.ScrollableVideoView;

public class DalbeViaListenerAdapter implements ScrollableVideoView.ScrollCallbacks {
	public final SocialWebFragment fragment;

	public DalbeViaListenerAdapter(SocialWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onPageSelected(int i) {

	}
}
