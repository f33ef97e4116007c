/*
 * Handles the result of loading one feed post for the comment screen. A FeedGetPostResponse has
 * its post wrapped in a FeedPostBean, which is passed to the shared post view model after the
 * loading dialog is hidden. An error, or a result of any other type, hides the dialog, shows a
 * "post not exist" toast and closes the activity.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import api.callback.ApiCallback;

import quarador.android.a541.R;

import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;

import model.feed.FeedPostBean;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentPostCallback implements ApiCallback {

    public final CommentActivity activity;

    public CommentPostCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object o) {
        activity.showLoadingDialog(false);
        AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        // Finishing means the comment screen does not stay open without a post.
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        // A null result is not an instance of the response type, so it takes the failure branch.
        if (o instanceof FeedGetPostResponse) {
            FeedGetPostResponse response = (FeedGetPostResponse) o;
            FeedPost post = response.getData();
            FeedPostBean feedPostBean = new FeedPostBean(post);
            activity.showLoadingDialog(false);
            SysApplication.instance.getPostViewModel().selectPost(feedPostBean);
        } else {
            activity.showLoadingDialog(false);
            AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
