/*
 * Holds advertising settings that Gson reads from JSON by the listed keys. Only the @Expose fields
 * take part when exposure filtering is on. The boxed Integer and String fields stay null when
 * their key is absent.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsConfig {
    @Expose
    @SerializedName("ex_ads_1st_open")
    public Integer exAds1stOpen;

    @Expose
    @SerializedName("ex_ads_freq")
    public Integer exAdsFreq;

    @Expose
    @SerializedName("ex_ads_key_android")
    public String exAdsKeyAndroid;

    @Expose
    @SerializedName("ex_ads_key_ios")
    public String exAdsKeyIos;

    @Expose
    @SerializedName("ex_ads_start_position")
    public Integer exAdsStartPosition;
}
