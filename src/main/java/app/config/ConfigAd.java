/*
 * Gson wrapper holding the AdRule for "feed_native_ad". It is null when absent, and toString then
 * prints "feedNativeAd=null".
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigAd {
    @Expose
    @SerializedName("feed_native_ad")
    public AdRule feedNativeAd;

    public AdRule getFeedNativeAd() {
        return this.feedNativeAd;
    }

    @Override
    public String toString() {
        return "ConfigAd{feedNativeAd=" + this.feedNativeAd + '}';
    }
}
