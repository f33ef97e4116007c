/*
 * Second step of an avatar upload started by PhotoResultHandler. On success it advances progress
 * to 34 and uploads the file using the string the upload-URL request returned. Any failure clears
 * the settings screen's uploading flag.
 */
package app.feed;

import api.callback.ApiCallback;
import api.callback.NamedItem;

import java.io.File;

import mobi.quarador.music.standard.SettingsActivity;

public final class ImageUploadCallback implements ApiCallback {

    public final PhotoResultHandler parent;
    public final File file;

    public ImageUploadCallback(PhotoResultHandler parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void onError(Object o) {
        SettingsActivity.setUploading(parent.activity, false);
        // The error object is read as a NamedItem, and its name follows "Fail, " in the shown
        // message.
        SettingsActivity.callShowFailResult(parent.activity, "Fail, " + ((NamedItem) o).name);
    }

    @Override
    public void onSuccess(Object o) {
        try {
            SettingsActivity.callRunProgress(parent.activity, 34);
            // Exceptions thrown while these calls run clear the uploading flag and are only
            // printed.
            SettingsActivity.callUploadAvatar(parent.activity, file, (String) o);
        } catch (Exception e) {
            SettingsActivity.setUploading(parent.activity, false);
            e.printStackTrace();
        }
    }
}
