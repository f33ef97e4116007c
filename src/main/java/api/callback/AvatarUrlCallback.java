/*
 * Turns the reply to a presigned upload URL request into simpler values for another ApiCallback. A
 * successful response is reduced to its URL string. A timeout or an API error becomes a NamedItem
 * that holds a code and a message. UserManager.uploadAvatar wraps the caller's callback in one of
 * these and hands it to ApiManager.uploadResource, so the wrapped callback only ever gets a String
 * or a NamedItem.
 */
package api.callback;

import quarador.android.a541.R;

import io.swagger.client.ApiException;
import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.PresignedUrlDescriptor;

import java.net.SocketTimeoutException;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class AvatarUrlCallback implements ApiCallback {
    public final ApiCallback callback;

    /**
     * The UserManager argument is not stored; only the wrapped callback is kept, and it may be
     * null.
     */
    public AvatarUrlCallback(UserManager userManager, ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Object ex) {
        // Any other error type leaves namedItem null, so the wrapped callback is not told about
        // it.
        NamedItem namedItem = null;
        if (ex instanceof SocketTimeoutException) {
            // 999 is the code used here for failures that carry no server status.
            namedItem = new NamedItem(999, "Server Timeout");
        } else if (ex instanceof ApiException) {
            ApiException apiException = (ApiException) ex;
            // If reading the code or the message throws, the localized login server failure text
            // is sent instead, with code 999.
            try {
                namedItem = new NamedItem(apiException.getCode(), apiException.getMessage());
            } catch (Exception e) {
                namedItem = new NamedItem(999, SysApplication.instance
                        .getString(R.string.err_login_server_fail));
            }
        }

        if (callback != null && namedItem != null) {
            callback.onError(namedItem);
        }
    }

    @Override
    public void onSuccess(Object body) {
        // The cast throws ClassCastException if body is of any other type.
        MultimediaCreatePresignedUrlResponse response = (MultimediaCreatePresignedUrlResponse) body;
        PresignedUrlDescriptor descriptor = response.getData();
        // With no descriptor in the response, nothing is passed on.
        if (descriptor != null) {
            String uploadUrl = descriptor.getUrl();
            Logger.FOREST.debug("getAvatarUploadUrl - uploadUrl: " + uploadUrl, new Object[0]);
            if (callback != null) {
                callback.onSuccess(uploadUrl);
            }
        }
    }
}
