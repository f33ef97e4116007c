/*
 * Gson model of comment throttling values read from "comment_interval". All four values are
 * Integer, so any key missing from the JSON reads back as null rather than 0.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentIntervalConfig {
    @Expose
    @SerializedName("content_limit")
    public Integer contentLimit;
    @Expose
    @SerializedName("cool_down_time")
    public Integer coolDownTime;
    /**
     * Only this interval type has same_content_time; PostIntervalConfig lacks it.
     */
    @Expose
    @SerializedName("same_content_time")
    public Integer sameContentTime;
    @Expose
    @SerializedName("content_limit_cooling_time")
    public Integer contentLimitCoolingTime;

    public Integer getContentLimit() {
        return contentLimit;
    }

    public Integer getCoolDownTime() {
        return coolDownTime;
    }

    public Integer getSameContentTime() {
        return sameContentTime;
    }

    public Integer getContentLimitCoolingTime() {
        return contentLimitCoolingTime;
    }
}
