/*
 * Handles loading the tutorial's post. A FeedGetPostResponse payload is wrapped in a FeedPostBean,
 * selected in the shared post view model and stored on the activity. The loading view is then
 * hidden and initial data set up. An error or any other payload hides the loading view, shows the
 * post_not_exist toast and finishes the screen.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;
import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialLoadCallback implements ApiCallback {
	public final TutorialActivity activity;

	public TutorialLoadCallback(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Object data) {
		TutorialActivity.invokeShowLoading(activity, false);
		AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onSuccess(Object data) {
		if (data instanceof FeedGetPostResponse) {
			FeedPost feedPost = ((FeedGetPostResponse) data).getData();
			FeedPostBean feedPostBean = new FeedPostBean(feedPost);
			SysApplication.instance.getPostViewModel().selectPost(feedPostBean);
			TutorialActivity.setPost(activity, feedPostBean);

			TutorialActivity.invokeShowLoading(activity, false);
			// invokeInitData runs after setPost, so the post is already stored when initial setup
			// starts.
			TutorialActivity.invokeInitData(activity);
		} else {
			TutorialActivity.invokeShowLoading(activity, false);
			AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
