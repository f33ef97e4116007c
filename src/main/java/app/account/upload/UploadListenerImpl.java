package app.account.upload;

import api.callback.ApiManager;

import app.model.EmptyMarkerTwo;

import m.b.a.d_2;

import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import app.log.b_2;

/**
 * Drives the screen during the avatar file upload: progress goes to the dialog, and success
 * records the new avatar URL.
 */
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
        d_2.a().b(new EmptyMarkerTwo());
        // Runs last, after the uploading flag is cleared.
        activity.finish();
    }

    @Override
    public void onFailed(String s) {
        b_2.d_4.a("onFailed message = %s", new Object[]{s});
        EnterUserNameActivtiy.setUploading(activity, false);
        // Uses the same "Fail, " prefix as the upload-link error path.
        EnterUserNameActivtiy.showUploadError(activity, "Fail, " + s);
    }
}
