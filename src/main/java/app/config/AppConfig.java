/*
 * Root Gson model of the app configuration. Each top-level JSON key maps to one @Expose field of a
 * section type, and each getter returns its section as parsed. A key missing from the JSON leaves
 * its field null, so callers must check a section before reading from it. subscriptionGoDeals is
 * the only section with a setter, so code can replace it after parsing.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @Expose
    @SerializedName("version")
    public Integer version;
    @Expose
    @SerializedName("store")
    public StoreConfig store;
    @Expose
    @SerializedName("login")
    public LoginConfig login;
    @Expose
    @SerializedName("feed")
    public FeedConfig feed;
    @Expose
    @SerializedName("emoji")
    public EmojiConfig emoji;
    /**
     * The JSON keys do not match the type names: "dalbevia" maps to VideoConfig, "video" to
     * AdsConfig, "heart" to EventQueueConfig and "translation" to FeedSwitches. Change a key only
     * together with the data it reads.
     */
    @Expose
    @SerializedName("dalbevia")
    public VideoConfig dalbevia;
    @Expose
    @SerializedName("video")
    public AdsConfig video;
    @Expose
    @SerializedName("heart")
    public EventQueueConfig heart;
    /**
     * The post and comment intervals use separate types; only the comment type has
     * same_content_time.
     */
    @Expose
    @SerializedName("post_interval")
    public PostIntervalConfig postInterval;
    @Expose
    @SerializedName("comment_interval")
    public CommentIntervalConfig commentInterval;
    @Expose
    @SerializedName("subscription")
    public SubscriptionConfig subscription;
    @Expose
    @SerializedName("notification")
    public NotificationConfig notification;
    @Expose
    @SerializedName("check_version")
    public CheckVersionConfig checkVersion;
    @Expose
    @SerializedName("officialapp")
    public OfficialAppConfig officialApp;
    @Expose
    @SerializedName("promotion")
    public PromotionConfig promotion;
    @Expose
    @SerializedName("subscriptionGoDeals")
    public SubscriptionGoDealsConfig subscriptionGoDeals;
    @Expose
    @SerializedName("translation")
    public FeedSwitches translation;
    @Expose
    @SerializedName("misc")
    public MiscConfig misc;

    /**
     * Getters return the held objects themselves, so changes made through them show up in this
     * config.
     */
    public CheckVersionConfig getCheckVersion() {
        return checkVersion;
    }

    public CommentIntervalConfig getCommentInterval() {
        return commentInterval;
    }

    public EmojiConfig getEmoji() {
        return emoji;
    }

    public VideoConfig getDalbevia() {
        return dalbevia;
    }

    public FeedConfig getFeed() {
        return feed;
    }

    public EventQueueConfig getHeart() {
        return heart;
    }

    public LoginConfig getLogin() {
        return login;
    }

    public MiscConfig getMisc() {
        return misc;
    }

    public NotificationConfig getNotification() {
        return notification;
    }

    public OfficialAppConfig getOfficialApp() {
        return officialApp;
    }

    public PostIntervalConfig getPostInterval() {
        return postInterval;
    }

    public PromotionConfig getPromotion() {
        return promotion;
    }

    public StoreConfig getStore() {
        return store;
    }

    public SubscriptionConfig getSubscription() {
        return subscription;
    }

    public SubscriptionGoDealsConfig getSubscriptionGoDeals() {
        return subscriptionGoDeals;
    }

    /**
     * Replaces the section as a whole; passing null makes getSubscriptionGoDeals return null.
     */
    public void setSubscriptionGoDeals(SubscriptionGoDealsConfig subscriptionGoDealsConfig) {
        subscriptionGoDeals = subscriptionGoDealsConfig;
    }

    public FeedSwitches getTranslation() {
        return translation;
    }

    public Integer getVersion() {
        return version;
    }

    public AdsConfig getVideo() {
        return video;
    }
}
