/*
 * Loads the post behind the tutorial comment screen. A FeedGetPostResponse is wrapped in a
 * FeedPostBean and, after loading is hidden, selected in the shared post view model. An error or
 * any other result hides loading, shows the post-not-exist toast and closes the screen.
 */
package app.feed;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;

import mobi.quarador.music.standard.TutorialCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialCommentCallback2 implements ApiCallback {

    public final TutorialCommentActivity activity;

    public TutorialCommentCallback2(TutorialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        activity.showLoading(false);
        AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof FeedGetPostResponse) {
            FeedPost data = ((FeedGetPostResponse) result).getData();
            // Unlike the error paths, success keeps the activity open and hands the post over
            // through selectPost.
            FeedPostBean feedPostBean = new FeedPostBean(data);
            activity.showLoading(false);
            SysApplication.instance.getPostViewModel().selectPost(feedPostBean);
        } else {
            activity.showLoading(false);
            AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
