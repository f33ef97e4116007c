package app.config;

import d.i.f.a.Expose;
import d.i.f.a.SerializedName;

/**
 * isPubnub is an int flag. Both keys have setters and may be replaced after parsing.
 */
public class NotificationConfig {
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
