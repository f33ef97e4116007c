/*
 * Gson wrapper for the "check_version" section; its "android" key holds the VersionRule, which is
 * null when absent.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVersionConfig {
    @Expose
    @SerializedName("android")
    public VersionRule android;

    public VersionRule getAndroid() {
        return android;
    }
}
