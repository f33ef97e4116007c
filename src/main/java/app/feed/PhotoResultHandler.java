/*
 * Kotlin Function1 run with the settings screen's photo result. It reads the "image-path" extra,
 * sets progress to 1 and the uploading flag to true. It then requests an avatar upload URL through
 * ImageUploadCallback, which carries the file on to the next step.
 */
package app.feed;

import android.content.Intent;

import api.callback.ApiManager;

import app.log.Logger;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import mobi.quarador.music.standard.SettingsActivity;

public final class PhotoResultHandler extends Lambda implements Function1 {

    public final SettingsActivity activity;
    public final Intent intent;

    @Override
    public Object invoke(Object o) {
        // A null intent gives a null path. new File(null) then throws a NullPointerException, and
        // the catch below clears the uploading flag.
        String photoPath = intent != null ? intent.getStringExtra("image-path") : null;
        Logger.FOREST.debug("onActivityResult - photoPath = " + photoPath);
        try {
            Logger.FOREST.debug("onActivityResult - try");
            SettingsActivity.callRunProgress(activity, 1);
            SettingsActivity.setUploading(activity, true);
            File file = new File(photoPath);
            ApiManager.getInstance().getAvatarUploadUrl(new ImageUploadCallback(this, file));
        } catch (Exception e) {
            SettingsActivity.setUploading(activity, false);
            Logger.FOREST.logError(e, "onActivityResult - catch: ");
        }

        // The argument o is ignored, and the result is always Unit.
        return Unit.INSTANCE;
    }

    public PhotoResultHandler(SettingsActivity activity, Intent intent) {
        // super(1) declares the lambda's arity of one.
        super(1);
        this.activity = activity;
        this.intent = intent;
    }
}
