/*
 * Handles the result of loading one comment for the reply screen. An error hides the progress
 * dialog, shows the post_not_exist toast and finishes the activity. So does a success whose
 * payload is not a FeedGetCommentResponse or holds no data. Otherwise the comment is stored on the
 * activity and its views are set up.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import io.swagger.client.feed.model.FeedGetCommentResponse;

import mobi.quarador.music.standard.CommentReplyActivity;

public class CommentReplyLoadCallback implements ApiCallback {
    public final CommentReplyActivity activity;

    public CommentReplyLoadCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object data) {
        activity.showProgressDialog(false);
        AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(Object data) {
        // A payload of any other type stores null, which the check below then treats like a
        // missing comment.
        CommentReplyActivity.setComment(activity, data instanceof FeedGetCommentResponse ? ((FeedGetCommentResponse) data).getData() : null);
        if (CommentReplyActivity.getComment(activity) == null) {
            activity.showProgressDialog(false);
            AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.showProgressDialog(false);
            // Views are set up only after the comment has been stored and the dialog hidden.
            CommentReplyActivity.runSetupViews(activity);
        }
    }
}
