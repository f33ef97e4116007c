/*
 * Gson model of store settings: two enable flags, a URL and a token. Both flags are false when
 * their keys are missing.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreConfig {
    @Expose
    @SerializedName("is_enable_widget")
    public boolean isEnableWidget = false;

    public boolean isEnableWidget() {
        return isEnableWidget;
    }

    @Expose
    @SerializedName("is_enable_menu")
    public boolean isEnableMenu = false;

    public boolean isEnableMenu() {
        return isEnableMenu;
    }

    @Expose
    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }

    @Expose
    @SerializedName("token")
    public String token;

    public String getToken() {
        return token;
    }

    /**
     * toString leaves out the token, so printing this object does not show it.
     */
    @Override
    public String toString() {
        return "Store{isEnableWidget=" + this.isEnableWidget + ", isEnableMenu=" + this.isEnableMenu + ", url='" + this.url + "'}";
    }
}
