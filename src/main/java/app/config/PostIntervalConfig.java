/*
 * Gson model of post throttling values read from "post_interval"; it has the same fields as
 * CommentIntervalConfig except same_content_time. Each value is an Integer and is null when its
 * key is absent.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostIntervalConfig {
    @Expose
    @SerializedName("content_limit")
    public Integer contentLimit;
    @Expose
    @SerializedName("cool_down_time")
    public Integer coolDownTime;
    @Expose
    @SerializedName("content_limit_cooling_time")
    public Integer contentLimitCoolingTime;

    public Integer getContentLimit() {
        return contentLimit;
    }

    public Integer getCoolDownTime() {
        return coolDownTime;
    }

    public Integer getContentLimitCoolingTime() {
        return contentLimitCoolingTime;
    }
}
