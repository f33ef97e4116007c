package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

/**
 * Loads the comment a reply page is about. The progress view is hidden on every path. A
 * non-DalbeViaComment result or an error shows the not-exist toast and closes the page.
 */
public class DalbeViaReplyCallback implements ApiCallback {

    public final DalbeViaReplyActivity activity;

    public DalbeViaReplyCallback(DalbeViaReplyActivity dalbeViaReplyActivity) {
        activity = dalbeViaReplyActivity;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof DalbeViaComment) {
            // The comment must be stored before setupViewsFor runs.
            DalbeViaReplyActivity.setComment(activity, (DalbeViaComment)o);
            activity.setProgressVisible(false);
            DalbeViaReplyActivity.setupViews(activity);
        } else {
            activity.setProgressVisible(false);
            AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }


    @Override
    public void onError(Object o) {
        activity.setProgressVisible(false);
        AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
