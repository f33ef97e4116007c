/*
 * Handles the reply to the avatar upload-link request. On success the result becomes a URL string
 * and the avatar file is uploaded there through the activity. On failure an error is shown. Either
 * way the uploading flag is cleared.
 */
package app.account.upload;

import api.callback.ApiCallback;
import api.callback.NamedItem;

import java.io.File;

import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import app.log.Logger;

public class AvatarUploadCallback implements ApiCallback {

    public final EnterUserNameActivtiy activity;
    public final File avatarFile;

    public AvatarUploadCallback(EnterUserNameActivtiy activity, File avatarFile) {
        this.activity = activity;
        this.avatarFile = avatarFile;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("getAvatarUploadLink - onFail o = %s", new Object[]{o});
        // The error object must be a NamedItem, and its name follows "Fail, " in the shown
        // message.
        EnterUserNameActivtiy.showUploadError(activity, "Fail, " + ((NamedItem) o).name);
        EnterUserNameActivtiy.setUploading(activity, false);
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("upload - getAvatarUploadUrl onSuccess o = %s", new Object[]{o});
        String url = String.valueOf(o);
        EnterUserNameActivtiy.uploadFile(activity, avatarFile, url);
        EnterUserNameActivtiy.setUploading(activity, false);
    }
}
