/*
 * Reacts to pinch-zoom on the single page screen. The start of a zoom is logged and sent as a
 * FeedPostPinch analytics event carrying the current feed post; the end is only logged. The zoom
 * widget switches the screen's swipe refresh off and on through disableSwipeRefresh and
 * enableSwipeRefresh.
 */
package app.feed;

import android.view.View;

import com.widget.zoom.ZoomListener;

import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class NotzzSinglePageZoomListener implements ZoomListener {
	public final NotzzSinglePageActivity activity;

	public NotzzSinglePageZoomListener(NotzzSinglePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewStarted(View view) {
		Logger.FOREST.debug("View started zooming", new Object[0]);
		Analytics analytics = SysApplication.instance.getAmplitude();
		EventBuilder builder = new EventBuilder();
		builder.withFeedPost(NotzzSinglePageActivity.getFeedPost(activity));
		analytics.logEvent("FeedPostPinch", builder);
	}

	@Override
	public void enableSwipeRefresh() {
		activity.swipeRefreshLayout.setEnabled(true);
	}

	@Override
	public void disableSwipeRefresh() {
		// Swipe refresh stays off until enableSwipeRefresh is called, so a pinch in progress does
		// not also pull to refresh.
		activity.swipeRefreshLayout.setEnabled(false);
	}

	@Override
	public void onViewEnded(View view) {
		Logger.FOREST.debug("View ended zooming", new Object[0]);
	}
}
