/*
 * Maps upload progress for SettingsActivity onto one slice of its overall progress bar. Progress
 * events fill 34 to 64. Completion jumps to 67, asks ApiManager to update the avatar for the
 * account and clears the uploading flag. Failure clears the flag and shows the localized
 * server-failure message.
 */
package app.feed;

import quarador.android.a541.R;

import api.callback.ApiManager;

import app.account.upload.FileUploadTask;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class LoginCallback implements FileUploadTask.UploadListener {
    public final SettingsActivity activity;
    public final String account;

    public LoginCallback(SettingsActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onProgress(Integer progress) {
        // Example: 0 gives 34, 50 gives (int) 49.0 = 49, and 100 gives 64.
        SettingsActivity.callRunProgress(activity, (int) (progress * 0.3 + 34));
    }

    @Override
    public void onComplete() {
            SettingsActivity.callRunProgress(activity, 67);
            ApiManager.getInstance().updateAvatar(account);
            SettingsActivity.setUploading(activity, false);
    }

    @Override
    public void onFailed(String message) {
        SettingsActivity.setUploading(activity, false);
        String localMessage = SysApplication.instance.getString(R.string.err_login_server_fail);
        SettingsActivity.callShowFailResult(activity, localMessage);
    }
}
