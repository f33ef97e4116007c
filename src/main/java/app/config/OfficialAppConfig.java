/*
 * Gson model holding one boolean from "is_switch_celebs", which is false when the key is missing.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfficialAppConfig {
    @Expose
    @SerializedName("is_switch_celebs")
    public boolean isSwitchCelebs;

    public boolean isSwitchCelebs() {
        return this.isSwitchCelebs;
    }
}
