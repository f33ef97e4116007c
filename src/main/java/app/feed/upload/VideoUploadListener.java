/*
 * Listens to the storage transfer of a feed video for one item. For both outcomes it tracks an
 * analytics event with the success flag, elapsed time, HTTP status, type and file size. Success
 * passes the upload key unchanged to postVideoFeed, failure calls handleFailure with true, and
 * progress is rescaled into 5..95.
 */
package app.feed.upload;

import app.fan.upload.UploadData;
import app.feed.task.FileUploadTask;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.FeedUploadService;

public final class VideoUploadListener implements FileUploadTask.FileUploadListener {
    public final UploadData item;
    public final long startTime;
    public final FeedUploadService service;
    public final String uploadKey;
    public final long fileSize;

    public VideoUploadListener(FeedUploadService feedUploadService, UploadData uploadData, long startTime, long fileSize, String uploadKey) {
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
        SysApplication instance = SysApplication.getInstance();
        Analytics amplitude = instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSuccess(false);
        // Elapsed time is wall-clock milliseconds since the startTime given to the constructor.
        builder.withDuration(System.currentTimeMillis() - this.startTime);
        builder.withParam("httpStatus", Integer.valueOf(httpStatus));
        builder.withType("video");
        builder.withParam("fileSize", Long.valueOf(this.fileSize));
        amplitude.track("S3Upload", builder);
        this.service.handleFailure(this.item, true);
    }

    @Override
    public void onSuccess(int httpStatus) {
        SysApplication instance = SysApplication.getInstance();
        Analytics amplitude = instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSuccess(true);
        builder.withDuration(System.currentTimeMillis() - this.startTime);
        builder.withParam("httpStatus", Integer.valueOf(httpStatus));
        builder.withType("video");
        builder.withParam("fileSize", Long.valueOf(this.fileSize));
        amplitude.track("S3Upload", builder);
        // Unlike the image listener, this path does not strip the key's query and catches no
        // exception, so an exception from postVideoFeed propagates after the success event has
        // already been tracked.
        this.service.postVideoFeed(this.uploadKey, this.item);
    }

    @Override
    public void onProgress(Integer num) {
        int intValue = num.intValue();
        // A raw 0..100 becomes 5..95; for example 20 gives (int)(18.0 + 5) = 23.
        int i = (int) (intValue * 0.9d + 5);
        this.service.updateProgress(this.item, i);
    }
}
