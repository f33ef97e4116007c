/*
 * Carries four feed on/off switches that Gson reads from JSON, and its getters return the raw
 * field values. A key missing from the JSON leaves its switch false, because primitive booleans
 * default to false.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedSwitches {
    @Expose
    @SerializedName("feedPostEnable")
    public boolean feedPostEnable;    // 产品开关：feed“发布“功能

    @Expose
    @SerializedName("feedCommentEnable")
    public boolean feedCommentEnable;     // 产品开关：feed“评论“功能

    /**
     * The JSON key must match the server's spelling exactly. The field can be renamed, but the
     * SerializedName value must stay as it is.
     */
    @Expose
    @SerializedName("dalbeViaPostEnable")
    public boolean dalbeViaPostEnable;      // 产品开关：粉丝 feed“发布“功能

    @Expose
    @SerializedName("dalbeViaCommentEnable")
    public boolean dalbeViaCommentEnable;      // 产品开关：粉丝 feed“评论“功能

    public boolean getFeedPostEnable() {
        return feedPostEnable;
    }

    public boolean getDalbeViaPostEnable() {
        return dalbeViaPostEnable;
    }

    public boolean getFeedCommentEnable() {
        return feedCommentEnable;
    }

    public boolean getDalbeViaCommentEnable() {
        return dalbeViaCommentEnable;
    }
}
