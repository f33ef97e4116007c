/*
 * Gson model of subscription switches and the subscription SKU.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionConfig {
    @Expose
    @SerializedName("enable")
    public boolean enable;

    @Expose
    @SerializedName("enable_music_tab_for_subscription_listen")
    public boolean enableMusicTabForSubscriptionListen = false;
    public boolean isEnableMusicTabForSubscriptionListen() {
        return enableMusicTabForSubscriptionListen;
    }

    @Expose
    @SerializedName("enable_subscription_button")
    public boolean enableSubscriptionButton;

    /**
     * Either flag turns subscriptions on; for example, enable false with
     * enableMusicTabForSubscriptionListen true gives true.
     */
    public boolean isEnabled() {
        return enable || enableMusicTabForSubscriptionListen;
    }

    /**
     * The button needs subscriptions enabled as well as its own flag, so enableSubscriptionButton
     * true gives false when both flags above are false.
     */
    public boolean isSubscriptionButtonEnabled() {
        return isEnabled() && enableSubscriptionButton;
    }

    @Expose
    @SerializedName("subsSku")
    public String subsSku;

    public String getSubsSku() {
        return subsSku;
    }
}
