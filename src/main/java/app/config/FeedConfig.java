/*
 * Gson model of feed settings: page sizes, boost values, an Android ads key and superstar display
 * flags. The Integer fields are null when their keys are missing, while the two booleans default
 * to false.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedConfig {
    @Expose
    @SerializedName("superstar_length")
    public Integer superstarLength;
    @Expose
    @SerializedName("boost_accelerate")
    public Integer boostAccelerate;
    @Expose
    @SerializedName("is_hide_other_fans_superstar_number")
    public boolean isHideOtherFansSuperstarNumber;
    @Expose
    @SerializedName("ads_key_android")
    public String adsKeyAndroid;
    @Expose
    @SerializedName("feed_page_size")
    public Integer feedPageSize;
    @Expose
    @SerializedName("fan_page_size")
    public Integer fanPageSize;

    /**
     * The key is phrased negatively, so false or a missing key means boost is not disabled.
     */
    @Expose
    @SerializedName("is_disable_boost")
    public boolean isBoostDisabled;

    /**
     * This method has the same name as the field and simply returns it.
     */
    public boolean isBoostDisabled() {
        return isBoostDisabled;
    }

    public Integer getFeedPageSize() {
        return feedPageSize;
    }

    public Integer getFanPageSize() {
        return fanPageSize;
    }

    public Integer getBoostAccelerate() {
        return boostAccelerate;
    }

    public Integer getSuperstarLength() {
        return superstarLength;
    }

    public boolean isHideOtherFansSuperstarNumber() {
        return isHideOtherFansSuperstarNumber;
    }
}
