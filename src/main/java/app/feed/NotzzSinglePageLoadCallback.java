/*
 * Handles loading one post for the single page screen. On a FeedGetPostResponse the post is
 * wrapped in a FeedPostBean, stored on the activity and selected in the shared post view model. An
 * error, or any other payload, shows the DisplayPostDeletedStatus toast and finishes the screen.
 * Every path hides the progress, stops the swipe-refresh indicator and clears the loading flag.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;
import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class NotzzSinglePageLoadCallback implements ApiCallback {
	public final NotzzSinglePageActivity activity;

	public NotzzSinglePageLoadCallback(NotzzSinglePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Object data) {
		activity.setProgressVisible(false);
		activity.swipeRefreshLayout.setRefreshing(false);
		NotzzSinglePageActivity.setLoading(activity, false);
		AppHelper.makeToastFromResource(activity, R.string.DisplayPostDeletedStatus, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onSuccess(Object data) {
		if (data instanceof FeedGetPostResponse) {
			FeedPost feedPost = ((FeedGetPostResponse) data).getData();
			FeedPostBean feedPostBean = new FeedPostBean(feedPost);
			activity.setProgressVisible(false);
			// The bean is stored on the activity before it is selected in the view model, so both
			// hold the same instance.
			NotzzSinglePageActivity.setFeedPost(activity, feedPostBean);
			SysApplication.instance.getPostViewModel().selectPost(feedPostBean);

			activity.swipeRefreshLayout.setRefreshing(false);
			NotzzSinglePageActivity.setLoading(activity, false);
		} else {
			// A success payload of any other type is handled exactly like onError.
			activity.setProgressVisible(false);
			activity.swipeRefreshLayout.setRefreshing(false);
			NotzzSinglePageActivity.setLoading(activity, false);
			AppHelper.makeToastFromResource(activity, R.string.DisplayPostDeletedStatus, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
