package app.config;

import d.i.f.a.Expose;
import d.i.f.a.SerializedName;

/**
 * Like CommentIntervalConfig, but without sameContentTime. Each value may be null.
 */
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
