package app.config;

import d.i.f.a.Expose;
import d.i.f.a.SerializedName;

/**
 * Carries only the Android rule, which may be null.
 */
public class CheckVersionConfig {
    @Expose
    @SerializedName("android")
    public VersionRule android;

    public VersionRule getAndroid() {
        return android;
    }
}
