package app.feed;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;
import app.account.login.BoostUtils;

import io.swagger.client.dalbevia.model.DalbeViaPost;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Loads the post for the comment screen. On failure it shows post_not_exist and closes the
 * activity.
 */
public class DalbeViaPostLoadCallback2 implements ApiCallback {
    public final DalbeViaCommentActivity activity;

    public DalbeViaPostLoadCallback2(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override public void onError(Object o) {
        activity.showLoadingDialog(false);
        AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override public void onSuccess(Object result) {
        // A result that is not a DalbeViaPost, including null, is handled the same way as onError.
        if (result instanceof DalbeViaPost) {
            // The screen takes the bean from the live data, which sets up its views on first arrival.
            SysApplication.instance.getDialogManager().setCurrentFeed(BoostUtils.parseDalbeViaPost((DalbeViaPost) result));
            activity.showLoadingDialog(false);
        } else {
            activity.showLoadingDialog(false);
            AppHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
