/*
 * Final-stage callback for one upload item. Any success calls handleSuccess on the service; an
 * error passes its ApiException to handleFailure, or null for any other error type.
 */
package app.feed.upload;

import api.callback.ApiCallback;

import app.fan.upload.UploadData;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

public final class DalbeViaUploadCompleteCallback implements ApiCallback {
    public final UploadData item;
    public final DalbeViaUploadService service;

    public DalbeViaUploadCompleteCallback(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
        this.service = dalbeViaUploadService;
        this.item = uploadData;
    }

    @Override
    public void onSuccess(Object obj) {
        // The success payload is ignored: reaching onSuccess is enough to mark the item done.
        this.service.handleSuccess(this.item);
    }

    @Override
    public void onError(Object obj) {
        ApiException apiException = obj instanceof ApiException ? (ApiException) obj : null;
        this.service.handleFailure(this.item, apiException);
    }
}
