/*
 * Gson model of the "dalbevia" section with two int limits, one for recording and one for upload,
 * each 0 when absent from the JSON.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoConfig {
    @Expose
    @SerializedName("video_record_sec")
    public int videoRecordSec = 0;

    @Expose
    @SerializedName("video_upload_sec")
    public int videoUploadSec = 0;

    public int getVideoRecordSec() {
        return videoRecordSec;
    }

    public int getVideoUploadSec() {
        return videoUploadSec;
    }
}
