/*
 * Receives the presigned-URL reply for a feed post attachment and routes the upload by media type.
 * PHOTO goes to uploadImage and every other type goes to uploadVideoFile, both after progress is
 * set to 5. Any error calls handleFailure with true.
 */
package app.feed.upload;

import api.callback.ApiCallback;

import app.fan.upload.UploadData;
import app.feed.task.AttachmentType;

import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.PresignedUrlDescriptor;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadPresignCallback implements ApiCallback {
    public final UploadData item;
    public final AttachmentType mediaType;
    public final FeedUploadService service;

    public FeedUploadPresignCallback(FeedUploadService feedUploadService, UploadData uploadData, AttachmentType attachmentType) {
        this.service = feedUploadService;
        this.item = uploadData;
        this.mediaType = attachmentType;
    }

    @Override
    public void onSuccess(Object obj) {
        // A success payload of another type does nothing at all: there is no progress update, no
        // upload and no failure report.
        if (obj instanceof MultimediaCreatePresignedUrlResponse) {
            this.service.updateProgress(this.item, 5);
            if (this.mediaType == AttachmentType.PHOTO) {
                PresignedUrlDescriptor data = ((MultimediaCreatePresignedUrlResponse) obj).getData();
                String url = data != null ? data.getUrl() : null;
                // A null descriptor or URL is replaced with an empty string, and the upload is
                // still started with it.
                if (url == null) {
                    url = "";
                }
                this.service.uploadImage(url, this.item);
                // Returning here keeps the video branch below from also running for a photo.
                return;
            }
            PresignedUrlDescriptor data = ((MultimediaCreatePresignedUrlResponse) obj).getData();
            String url = data != null ? data.getUrl() : null;
            if (url == null) {
                url = "";
            }
            this.service.uploadVideoFile(url, this.item);
        }
    }

    @Override
    public void onError(Object obj) {
        this.service.handleFailure(this.item, true);
    }
}
