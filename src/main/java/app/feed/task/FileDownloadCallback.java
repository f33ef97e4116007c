/*
 * Writes the body of a successful download response into a local file and reports the outcome. A
 * transport failure or a non-2xx status calls onError(null). Otherwise the body is streamed to the
 * file in 4096-byte chunks, and onSuccess receives a Boolean that is false if reading, writing or
 * closing threw.
 */
package app.feed.task;

import util.text.StringUtil;

import api.callback.ApiCallback;

import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 根据url，将网络文件下载到本地
public final class FileDownloadCallback implements Callback<ResponseBody> {
    public final ApiCallback callback;
    public final File file;
    public final String url;

    public FileDownloadCallback(File file, String url, ApiCallback callback) {
        this.file = file;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Logger.FOREST.debug(StringUtil.builder("downloadFile - failure, url: ").append(this.url).toString());
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx status never touches the file.
        if (response.isSuccessful()) {
            boolean success;
            ResponseBody body = response.body();
            File saveFile = this.file;
            try {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    byte[] buffer = new byte[4096];
                    // contentLength can be -1 when the size is unknown. It is only logged and does
                    // not limit the copy.
                    long fileSize = body.contentLength();
                    long total = 0;
                    is = body.byteStream();
                    // The target file is created or overwritten from the start.
                    fos = new FileOutputStream(saveFile);
                    while (true) {
                        int read = is.read(buffer);
                        // read returns -1 at end of stream. The written total is logged against
                        // the expected size, then flushed.
                        if (read == -1) {
                            Logger.FOREST.warn(total + " of " + fileSize);
                            fos.flush();
                            break;
                        }
                        fos.write(buffer, 0, read);
                        total += read;
                    }
                    success = true;
                } catch (IOException e) {
                    // A read or write error leaves a partial file on disk and reports false.
                    success = false;
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException e2) {
                // closing the streams failed
                success = false;
            }
            Logger.FOREST.debug(StringUtil.builder("downloadFile - success: ").append(success).append(", url: ").append(this.url).toString());
            if (this.callback != null) {
                // Copy failures arrive here as onSuccess(false) rather than onError, so callers
                // must check the Boolean.
                this.callback.onSuccess(success);
            }
        } else {
            Logger.FOREST.debug(StringUtil.builder("downloadFile - failure, url: ").append(this.url).toString());
            if (this.callback != null) {
                this.callback.onError(null);
            }
        }
    }
}
