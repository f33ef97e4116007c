/*
 * Parses the server's reply to a video post and settles the upload held by a VideoUploadCallback.
 * The reply is decoded, logged and read as JSON. An error_code of -1 is tracked as a successful
 * post; after a simulated progress run on a separate thread, it is reported through handleSuccess
 * on the callback's handler. Any other code is tracked with its message and fails the item with
 * false, and a decode or parse exception fails it with true.
 */
package app.feed.upload;

import app.advertising.StringUtils;
import app.session.EventBuilder;
import app.session.UploadStatus;
import app.tracking.Analytics;
import app.log.Logger;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.FeedUploadService;

import org.json.JSONObject;

public final class VideoPostTask implements Runnable {
    public final String encodedResponse;
    public final VideoUploadCallback callback;

    @Override
    public final void run() {
        try {
            String decode = StringUtils.decode(this.encodedResponse);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("postVideoToServer - decodeResult: ");
            stringBuilder.append(decode);
            Logger.FOREST.debug(stringBuilder.toString());
            // A missing error_code reads as 0, which is not -1, so it goes down the failure path.
            int errorCode = new JSONObject(decode).optInt("error_code", 0);
            if (errorCode == -1) {
                SysApplication instance = SysApplication.getInstance();
                Analytics amplitude = instance.getAmplitude();
                EventBuilder builder = new EventBuilder();
                builder.withMediaDetail(this.callback.postDetail);
                builder.withUploadStatus(UploadStatus.success);
                amplitude.track("CreationPostStatus", builder);
                // simulateProgress runs before handleSuccess, after the success event is tracked,
                // on a thread of its own so that its sleeps keep off the main thread; handleSuccess
                // is then posted back to the main thread.
                new Thread(() -> {
                    this.callback.simulateProgress();
                    this.callback.handler.post(() -> this.callback.service.handleSuccess(this.callback.uploadData));
                }).start();
                return;
            }
            SysApplication instance = SysApplication.getInstance();
            Analytics amplitude = instance.getAmplitude();
            EventBuilder builder = new EventBuilder();
            builder.withMediaDetail(this.callback.postDetail);
            builder.withUploadStatus(UploadStatus.fail);
            builder.withErrorCode(errorCode);
            // The decoded text is parsed a second time here to read error_msg; optString yields
            // empty text when the key is absent.
            builder.withErrorMessage(new JSONObject(decode).optString("error_msg"));
            amplitude.track("CreationPostStatus", builder);
            this.callback.service.handleFailure(this.callback.uploadData, false);
        } catch (Exception exception) {
            // Any exception thrown in the try block, whether from decoding, JSON parsing or
            // tracking, lands here; the failure is reported before the exception is logged.
            this.callback.service.handleFailure(this.callback.uploadData, true);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("parserServerVideoLink - JSONException: ");
            stringBuilder.append(exception);
            Logger.FOREST.info(stringBuilder.toString());
        }
    }

    public VideoPostTask(String encodedResponse, VideoUploadCallback videoUploadCallback) {
        this.encodedResponse = encodedResponse;
        this.callback = videoUploadCallback;
    }
}
