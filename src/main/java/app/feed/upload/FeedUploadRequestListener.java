/*
 * Relays progress and errors from a feed post upload to FeedUploadService for one item; start
 * events are ignored.
 */
package app.feed.upload;

import android.text.TextUtils;
import android.widget.Toast;

import app.fan.upload.UploadData;
import app.feed.task.FeedPostUploadTask;
import app.session.AppHelper;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadRequestListener implements FeedPostUploadTask.PostUploadListener {
    public final FeedUploadService service;
    public final UploadData item;

    public FeedUploadRequestListener(FeedUploadService feedUploadService, UploadData uploadData) {
        this.service = feedUploadService;
        this.item = uploadData;
    }

    public void onStart() {
        // Do nothing
    }

    public void onProgress(Integer num) {
        // Progress values are passed through without rescaling.
        this.service.updateProgress(this.item, num.intValue());
    }

    public void onError(String message) {
        // A toast is shown only for a non-empty message, but handleFailure with false runs for
        // every error, including a null or empty message.
        if (!TextUtils.isEmpty(message)) {
            AppHelper.makeCustomToast(this.service.getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }
        this.service.handleFailure(this.item, false);
    }
}
