/*
 * Streams a local file to a URL with an HTTP PUT on a background thread and reports start,
 * percentage progress and the response code to a listener. onPreExecute, onProgressUpdate and
 * onPostExecute call the listener without a null check, so one must be supplied.
 */
package app.feed.task;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask extends AsyncTask<Void, Integer, Boolean> {
    public File file;
    public String url;
    /**
     * Stays 0 when the request fails before a code is read.
     */
    public int responseCode;
    public FileUploadListener listener;

    public interface FileUploadListener {
        void onStart();
        void onProgress(Integer progress);
        void onSuccess(int responseCode);
        void onFailure(int responseCode);
    }

    public FileUploadTask(File file, String url, FileUploadListener listener) {
        this.file = file;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            final long fileLength = file.length();

            conn =  (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);

            conn.setRequestMethod("PUT");
            // The declared length must equal the bytes written; a file that changes size during
            // the upload makes the write or the request fail.
            conn.setFixedLengthStreamingMode(fileLength);
            outputStream = new DataOutputStream(conn.getOutputStream());

            inputStream = new FileInputStream(file);

            long totalBytesRead = 0;
            System.out.println("FileUploadTask - fileTotalSize:" + fileLength);

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);

                totalBytesRead += bytesRead;
                // Percentage of bytes sent so far, e.g. after the first 1024-byte chunk of a
                // 4096-byte file: 1024/4096*100 = 25.
                int percentageComplete = (int)((totalBytesRead/(double)fileLength)*100.0);
                publishProgress(percentageComplete);

            }

            inputStream.close();
            outputStream.flush();
            // Reading the code waits for the server; true is returned for any code, so a 403 still
            // reaches onSuccess and the listener must check it.
            responseCode = conn.getResponseCode();
            publishProgress(100);
            System.out.println("FileUploadTask - response code " + responseCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams and connection are released on every path; inputStream may be closed a
            // second time here.
            if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) { }
            if (outputStream != null) try { outputStream.close(); } catch (IOException ignored) { }
            if (conn != null) conn.disconnect();
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if(result.booleanValue()) {
            listener.onSuccess(responseCode);
        } else {
            listener.onFailure(responseCode);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }
}
