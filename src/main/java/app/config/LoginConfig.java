/*
 * Gson model of the login section. Gson builds it through the implicit no-argument constructor, so
 * a missing key keeps the empty list, false or 0.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoginConfig {
    @Expose
    @SerializedName("login_options")
    public List<String> loginOptions = new ArrayList<>();

    @Expose
    @SerializedName("enable")
    public boolean enable = false;

    @Expose
    @SerializedName("android_enable_epoch_ms")
    public long androidEnableEpochMs = 0;

    /**
     * Only loginOptions has a getter; enable and androidEnableEpochMs are read as public fields.
     */
    public List<String> getLoginOptions() {
        return loginOptions;
    }
}
