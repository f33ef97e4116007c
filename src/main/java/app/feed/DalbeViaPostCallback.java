/*
 * Handles the response of a single fan post fetch for DalbeViaSingleActivity. A DalbeViaPost is
 * parsed into a DalbeViaBean and stored both on the activity and as the shared dialog manager's
 * current feed. The loading dialog, swipe refresh and loading flag are then cleared before the
 * activity initialises its data. An error clears the same three states, shows the deleted-post
 * toast and closes the activity.
 */
package app.feed;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import app.fan.upload.DalbeViaViewModel;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import io.swagger.client.dalbevia.model.DalbeViaPost;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Loads one fan feed post into the activity. Any result that is not a DalbeViaPost is handled like
 * an error.
 */
public class DalbeViaPostCallback implements ApiCallback {

    public final DalbeViaSingleActivity activity;

    public DalbeViaPostCallback(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
        activity.swipeRefreshLayout.setRefreshing(false);
        DalbeViaSingleActivity.setLoading(activity, false);
        AppHelper.makeToastFromResource(activity, R.string.DisplayPostDeletedStatus, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof DalbeViaPost) {
            DalbeViaViewModel dialogManager = SysApplication.instance.getDialogManager();
            DalbeViaBean feed = BoostUtils.parseDalbeViaPost((DalbeViaPost) result);
            // Both stores get the same bean, and initDataOf runs last, after every loading
            // indicator has been turned off.
            DalbeViaSingleActivity.setFeed(activity, feed);
            dialogManager.setCurrentFeed(feed);
            DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
            activity.swipeRefreshLayout.setRefreshing(false);
            DalbeViaSingleActivity.setLoading(activity, false);
            DalbeViaSingleActivity.initDataOf(activity);
        } else {
            // This branch repeats onError step for step, so a result of an unexpected type ends
            // the screen the same way a failed call does.
            DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
            activity.swipeRefreshLayout.setRefreshing(false);
            DalbeViaSingleActivity.setLoading(activity, false);
            AppHelper.makeToastFromResource(activity, R.string.DisplayPostDeletedStatus, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
