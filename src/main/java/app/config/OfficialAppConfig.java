package app.config;

import d.i.f.a.Expose;
import d.i.f.a.SerializedName;

/**
 * A single flag, false by default.
 */
public class OfficialAppConfig {
    @Expose
    @SerializedName("is_switch_celebs")
    public boolean isSwitchCelebs;

    public boolean isSwitchCelebs() {
        return this.isSwitchCelebs;
    }
}
