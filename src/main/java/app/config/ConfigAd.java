package app.config;

import d.i.f.a.Expose;
import d.i.f.a.SerializedName;

/**
 * The ad rule may be null; toString then prints "null".
 */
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
