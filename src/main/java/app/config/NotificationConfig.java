/*
 * Gson model of the notification section: an int flag read from "is_pubnub" plus publish and
 * subscribe keys. Both keys have setters, so they can be replaced after parsing.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfig {
    /**
     * This flag is an int, not a boolean, and reads as 0 when absent.
     */
    @Expose
    @SerializedName("is_pubnub")
    public int isPubnub;

    @Expose
    @SerializedName("publishKey")
    public String publishKey;

    @Expose
    @SerializedName("subscribeKey")
    public String subscribeKey;

    public int getIsPubnub() {
        return isPubnub;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public String getSubscribeKey() {
        return subscribeKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public void setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }
}
