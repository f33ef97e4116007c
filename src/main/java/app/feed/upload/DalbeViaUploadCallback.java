/*
 * Handles the reply to a presigned-URL request for one upload item. On success it sets the item's
 * progress to 5 and passes the returned URL to the service's uploadMedia; on error it passes the
 * exception to handleFailure.
 */
package app.feed.upload;

import api.callback.ApiCallback;

import app.fan.upload.UploadData;

import io.swagger.client.ApiException;
import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.PresignedUrlDescriptor;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

public final class DalbeViaUploadCallback implements ApiCallback {
    public final UploadData item;
    public final DalbeViaUploadService service;

    public DalbeViaUploadCallback(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
        this.service = dalbeViaUploadService;
        this.item = uploadData;
    }

    @Override
    public void onSuccess(Object obj) {
        this.service.updateProgress(this.item, 5);
        // Progress is set before this type check, so a success payload of another type leaves the
        // item at 5 and never starts the file upload.
        if (obj instanceof MultimediaCreatePresignedUrlResponse) {
            PresignedUrlDescriptor data = ((MultimediaCreatePresignedUrlResponse) obj).getData();
            String url = data != null ? data.getUrl() : null;
            // A missing descriptor or URL becomes an empty string rather than null, and
            // uploadMedia still runs with it.
            if (url == null) {
                url = "";
            }
            this.service.uploadMedia(this.item, url);
        }
    }

    @Override
    public void onError(Object obj) {
        // An error of any other type reaches handleFailure as null.
        ApiException apiException = obj instanceof ApiException ? (ApiException) obj : null;
        this.service.handleFailure(this.item, apiException);
    }
}
