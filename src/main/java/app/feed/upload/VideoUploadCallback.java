/*
 * Handles the OkHttp result of posting a video for one upload. A successful response with a
 * non-empty body has its text handed to a VideoPostTask together with this callback. That task
 * runs on the service's main thread through the handler built in the constructor, not on OkHttp's
 * callback thread. A network failure, an unsuccessful status, an empty body or an exception while
 * reading is instead reported to the service's handleFailure for the same upload data.
 * simulateProgress is separate from the response path and blocks whichever thread calls it.
 */
package app.feed.upload;

import android.os.Handler;
import android.text.TextUtils;

import app.advertising.StringUtils;
import app.fan.upload.UploadData;
import app.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class VideoUploadCallback implements Callback {
    public Handler handler;
    public final FeedUploadService service;
    public final UploadData uploadData;
    public final UploadData.UploadPostDetail postDetail;

    public VideoUploadCallback(FeedUploadService feedUploadService, UploadData uploadData, UploadData.UploadPostDetail uploadPostDetail) {
        this.service = feedUploadService;
        this.uploadData = uploadData;
        this.postDetail = uploadPostDetail;
        this.handler = new Handler(this.service.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // Throwing null raises a NullPointerException, so a null call or exception ends here
        // before anything is logged or reported.
        if (call == null) {
            throw null;
        } else if (iOException == null) {
            throw null;
        } else {
            String stringBuilder = "postVideoToServer - onFailure: " + iOException;
            Object[] objArr = new Object[0];
            Logger.FOREST.info(stringBuilder, objArr);
            this.service.handleFailure(uploadData, true);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            throw null;
        }
        if (response == null) {
            throw null;
        }
        // When response.isSuccessful() is false, no body is read and the upload is reported failed.
        if (response.isSuccessful()) {
            try {
                ResponseBody body = response.body();
                Throwable cause = null;
                try {
                    String result = body != null ? body.string() : null;
                    // A null or empty result posts nothing and is reported as a failed upload.
                    if (!TextUtils.isEmpty(result)) {
                        Logger.FOREST.debug("postVideoToServer - result: " + result, new Object[0]);
                        this.handler.post(new VideoPostTask(result, this));
                    } else {
                        this.service.handleFailure(this.uploadData, true);
                    }
                } catch (Throwable t) {
                    cause = t;
                    // Recorded so closeFinally can attach any close failure to it, then rethrown
                    // to the outer catch, which reports the upload as failed; an Error is not an
                    // Exception, so it is not caught there and leaves onResponse.
                    throw t;
                } finally {
                    // closes the body, passing on the failure that ended the read, if any
                    kotlin.io.CloseableKt.closeFinally(body, cause);
                }
            } catch (Exception e) {
                this.service.handleFailure(this.uploadData, true);
                Logger.FOREST.info("postVideoToServer - onResponse - Exception: " + e, new Object[0]);
            }
        } else {
            this.service.handleFailure(this.uploadData, true);
            Logger.FOREST.info("postVideoToServer - onResponse not successful: " + response, new Object[0]);
        }
        // Runs after every branch, so the body is fetched again and closed even on failure. A
        // response with no body throws IllegalStateException here, after handleFailure has already
        // been called for it.
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        body.close();
    }

    /**
     * Sends progress 95, 96, 97, 98 and 99 to the service, sleeping one second before each, so it
     * blocks its thread for about five seconds and never reports 100. An interruption is only
     * printed and the loop goes on.
     */
    public final void simulateProgress() {
        for (int i = 95; i < 100; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.service.updateProgress(this.uploadData, i);
        }
    }
}
