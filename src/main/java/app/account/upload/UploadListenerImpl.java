/*
 * Reacts to the avatar file upload. Progress goes to the activity's progress dialog. Success
 * records the new avatar URL through ApiManager, clears the uploading flag, posts an
 * EmptyMarkerTwo event and closes the activity. Failure clears the flag and shows the message.
 */
package app.account.upload;

import api.callback.ApiManager;

import app.model.EmptyMarkerTwo;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import app.log.Logger;

public class UploadListenerImpl implements FileUploadTask.UploadListener {

    public final EnterUserNameActivtiy activity;
    public final String avatarUrl;

    public UploadListenerImpl(EnterUserNameActivtiy activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onProgress(Integer progress) {
        EnterUserNameActivtiy.getProgressDialog(activity).setProgress(progress);
    }

    @Override
    public void onComplete() {
        ApiManager.getInstance().updateAvatar(avatarUrl);
        EnterUserNameActivtiy.setUploading(activity, false);
        EventBus.getDefault().post(new EmptyMarkerTwo());
        // Called last, so the avatar update and the event are issued before the activity closes.
        activity.finish();
    }

    @Override
    public void onFailed(String s) {
        Logger.FOREST.debug("onFailed message = %s", new Object[]{s});
        EnterUserNameActivtiy.setUploading(activity, false);
        EnterUserNameActivtiy.showUploadError(activity, "Fail, " + s);
    }
}
