/*
 * Listens to the storage transfer of a feed image for one item and reports each outcome in two
 * ways. It tracks an analytics event with a success flag, the time elapsed since startTime, the
 * HTTP status, the type and the file size. It also calls into FeedUploadService. Progress is
 * rescaled into 5..95. On success the upload key, with its query removed, is passed on through
 * sendToLink; if that throws, the outcome is recorded as a failure instead.
 */
package app.feed.upload;

import app.feed.task.FileUploadTask;
import app.fan.upload.UploadData;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.FeedUploadService;

import app.log.Logger;

public final class ImageUploadListener implements FileUploadTask.FileUploadListener {
    public final UploadData item;
    public final long startTime;
    public final FeedUploadService service;
    public final String uploadKey;
    public final long fileSize;

    public ImageUploadListener(FeedUploadService feedUploadService, UploadData uploadData, long startTime, long fileSize, String uploadKey) {
        this.service = feedUploadService;
        this.item = uploadData;
        this.startTime = startTime;
        this.fileSize = fileSize;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(int httpStatus) {
        Logger.FOREST.debug("uploadImageData - onFailed");
        SysApplication instance = SysApplication.getInstance();
        Analytics amplitude = instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSuccess(false);
        // Duration is wall-clock milliseconds since the startTime given to the constructor.
        builder.withDuration(System.currentTimeMillis() - this.startTime);
        builder.withParam("httpStatus", Integer.valueOf(httpStatus));
        builder.withType("image");
        builder.withParam("fileSize", Long.valueOf(this.fileSize));
        amplitude.track("S3Upload", builder);
        this.service.handleFailure(this.item, true);
    }

    @Override
    public void onProgress(Integer num) {
        int intValue = num.intValue();
        // Same mapping as the other upload listeners: a raw 0..100 becomes 5..95; for example 40
        // gives (int)(36.0 + 5) = 41.
        int i = (int) (intValue * 0.9d + 5);
        this.service.updateProgress(this.item, i);
    }

    @Override
    public void onSuccess(int httpStatus) {
        Logger.FOREST.debug("uploadImageData - onComplete");
        SysApplication instance = SysApplication.getInstance();
        Analytics amplitude = instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSuccess(true);
        builder.withDuration(System.currentTimeMillis() - this.startTime);
        builder.withParam("httpStatus", Integer.valueOf(httpStatus));
        builder.withType("image");
        builder.withParam("fileSize", Long.valueOf(this.fileSize));
        // The success event is tracked before sendToLink runs, so a later exception produces two
        // events for the same upload, one successful and one failed.
        amplitude.track("S3Upload", builder);
        try {
            this.service.sendToLink(this.service.stripQuery(this.uploadKey), this.item);
        } catch (Exception unused) {
            Logger.FOREST.debug("uploadImageData - onFailed");
            SysApplication instance2 = SysApplication.getInstance();
            Analytics amplitude2 = instance2.getAmplitude();
            EventBuilder failureBuilder = new EventBuilder();
            failureBuilder.withSuccess(false);
            failureBuilder.withDuration(System.currentTimeMillis() - this.startTime);
            // -1 marks that no HTTP status applies: the transfer itself succeeded, and the failure
            // came from stripQuery or sendToLink.
            failureBuilder.withParam("httpStatus", Integer.valueOf(-1));
            failureBuilder.withType("image");
            failureBuilder.withParam("fileSize", Long.valueOf(this.fileSize));
            amplitude2.track("S3Upload", failureBuilder);
            this.service.handleFailure(this.item, true);
        }
    }
}
