/*
 * Turns a loaded DalbeViaPost into the reply activity's postItem and makes it the dialog manager's
 * current feed. If that item already has its top fans downloaded, the boost button is set up at
 * once; otherwise data for the activity's DalbeVia id is loaded. Other payloads and errors are
 * ignored.
 */
package app.feed;

import api.callback.ApiCallback;
import app.account.login.BoostUtils;

import io.swagger.client.dalbevia.model.DalbeViaPost;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaPostLoadCallback implements ApiCallback {
    public final DalbeViaReplyActivity activity;

    public DalbeViaPostLoadCallback(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object message) {
        if (message instanceof DalbeViaPost) {
            DalbeViaPost post = (DalbeViaPost)message;

            activity.postItem = BoostUtils.parseDalbeViaPost(post);
            SysApplication.instance.getDialogManager().setCurrentFeed(activity.postItem);

            if (activity.postItem.isDownloadTopFans) {
                DalbeViaReplyActivity.initBoostButton(activity);
            } else {
                DalbeViaReplyActivity.loadData(activity, DalbeViaReplyActivity.getDalbeViaId(activity));
            }
        }
    }

    @Override
    public void onError(Object message) {
    }
}
