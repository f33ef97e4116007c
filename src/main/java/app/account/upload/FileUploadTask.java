/*
 * Uploads one file with an HTTP PUT on a background thread and reports to an UploadListener.
 * doInBackground streams the file in 1 KB chunks and publishes a percentage after each chunk.
 * onProgressUpdate forwards the first value, and onPostExecute calls onComplete or onFailed from
 * the Boolean result. The server's response message is kept in a field so the failure path can
 * show it, with a string resource used when it is empty.
 */
package app.account.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import quarador.android.a541.R;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class FileUploadTask extends AsyncTask {

    public File file;
    public String targetUrl;
    public UploadListener listener;
    /**
     * Set only once the server has answered; it stays null when the task fails earlier, so
     * onPostExecute then shows the fallback text.
     */
    public String responseMessage;

    public FileUploadTask(File file, String targetUrl, UploadListener listener) {
        this.file = file;
        this.targetUrl = targetUrl;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        URL url;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            // A missing file or an empty URL ends the task with false before any connection is
            // opened.
            if (file == null || !file.exists()) {
                Logger.FOREST.debug("lost file", new Object[0]);
                return false;
            }
            if (TextUtils.isEmpty(targetUrl)) {
                Logger.FOREST.debug("FileUploadTask - mTargetURL is empty", new Object[0]);
                return false;
            }
            long fileTotalSize = file.length();
            url = new URL(targetUrl);
            Logger.FOREST.debug("FileUploadTask - fileTotalSize:" + fileTotalSize + ", url: " + url, new Object[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Connection", "close");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("PUT");
            // Fixed-length mode sends the body without buffering it in memory, so the bytes
            // written must match the declared file length.
            conn.setFixedLengthStreamingMode((int) fileTotalSize);
            dos = new DataOutputStream(conn.getOutputStream());
            fis = new FileInputStream(file);
            long totalUpLoadSize = 0;
            int bufferSize = 1024;
            int perReadSize = 0;
            byte[] buffer = new byte[bufferSize];
            int percentage = 0;
            while ((perReadSize = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, perReadSize);
                totalUpLoadSize += perReadSize;
                // The ratio is computed as a double and then truncated: 1536 of 4096 bytes gives
                // 37.5, which is published as 37. An empty file never enters the loop, so it never
                // divides zero by zero.
                percentage = (int) ((((double)totalUpLoadSize) / ((double) fileTotalSize)) * 100);
                publishProgress(new Integer[]{percentage});
            }
            fis.close();
            dos.flush();

            //上传完成，接收服务器响应信息
            int responseCode = conn.getResponseCode();
            responseMessage = conn.getResponseMessage();
            // 100 is published after the response arrives, even when the last chunk already
            // reported it.
            publishProgress(new Integer[]{100});
            Logger.FOREST.debug("FileUploadTask - response code " + responseCode + ", responseMsg: " + responseMessage, new Object[0]);
            // Only HTTP 200 counts as success; every other code, including other 2xx codes,
            // returns false.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return false;
            }

        } catch (Exception e) {
            Logger.FOREST.logError(e, "FileUploadTask - Exception e = ", new Object[0]);
            return false;
        } finally {
            closeQuietly(fis);
            closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Object o) {
        if ((boolean)o) {
            listener.onComplete();
        } else {
            String finalMessage = TextUtils.isEmpty(responseMessage) ? SysApplication.instance.getString(R.string.err_feed_upload_server_response_format) : responseMessage;
            listener.onFailed(finalMessage);
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        Integer[] p = (Integer[])values;
        listener.onProgress(p[0]);
    }

    /**
     * Skips null and swallows IOException, so cleanup cannot replace the task's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public interface UploadListener {
        void onProgress(Integer integer);
        void onFailed(String s);
        void onComplete();
    }
}
