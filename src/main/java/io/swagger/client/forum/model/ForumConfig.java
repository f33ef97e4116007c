/*
 * Holds one forum's client configuration as a plain data object that Gson fills from JSON, and
 * writes back to JSON, through the @SerializedName keys on its public fields. Each value can be
 * read or changed in three ways: directly through the public field, through a get/set pair, or
 * through a fluent method named after the field that assigns it and returns this so calls can be
 * chained. The list field and the three map fields also have add/put helpers that create an empty
 * collection the first time they are used. equals, hashCode and toString each cover all 33 fields
 * in declaration order, so a new field has to be added to all three to keep them consistent.
 */
package io.swagger.client.forum.model;

import app.advertising.StringUtils;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no constructor, so the implicit no-argument constructor leaves every field at null
 * until JSON, a setter or a fluent call supplies a value. Callers must treat null as "not
 * provided" for every member, including the list and the maps. No getter substitutes a default.
 */
@ApiModel(description = "the forum configuration, the first level string value will be encrypted by default.")
public class ForumConfig {

  /**
   * Each field is public and annotated, so Gson reads and writes it directly by reflection, and
   * the setters and fluent methods below play no part in parsing. The annotation value, not the
   * Java name, decides which JSON key is matched. Renaming the Java field while keeping the
   * annotation leaves the JSON form unchanged, but editing the annotation value changes the key
   * that is read and written.
   */
  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("forumName")
  public String forumName = null;

  @SerializedName("artistName")
  public String artistName = null;

  @SerializedName("artistIconUrl")
  public String artistIconUrl = null;

  @SerializedName("artistPhotoUrl")
  public String artistPhotoUrl = null;

  @SerializedName("stickerIconUrl")
  public String stickerIconUrl = null;

  @SerializedName("subscriptionBackgroundImageUrl")
  public String subscriptionBackgroundImageUrl = null;

  @SerializedName("spotifyBannerImageUrl")
  public String spotifyBannerImageUrl = null;

  /**
   * The publish and subscribe keys are independent strings, and nothing in this class requires
   * both to be present or both to be absent.
   */
  @SerializedName("pubnubPublishKey")
  public String pubnubPublishKey = null;

  @SerializedName("pubnubSubscribeKey")
  public String pubnubSubscribeKey = null;

  @SerializedName("appStoreLink")
  public String appStoreLink = null;

  @SerializedName("appleAppId")
  public String appleAppId = null;

  @SerializedName("appStoreClientSecret")
  public String appStoreClientSecret = null;

  @SerializedName("packageName")
  public String packageName = null;

  @SerializedName("facebookAppId")
  public String facebookAppId = null;

  @SerializedName("facebookAppSecret")
  public String facebookAppSecret = null;

  @SerializedName("facebookAccountKitToken")
  public String facebookAccountKitToken = null;

  @SerializedName("facebookAccountKitAppSecret")
  public String facebookAccountKitAppSecret = null;

  @SerializedName("googleClientId")
  public String googleClientId = null;

  @SerializedName("googleClientSecret")
  public String googleClientSecret = null;

  @SerializedName("facebookNativeAdsExcVideo")
  public String facebookNativeAdsExcVideo = null;

  @SerializedName("torrobexCrystalId")
  public String torrobexCrystalId = null;

  @SerializedName("feedSharingLink")
  public String feedSharingLink = null;

  @SerializedName("contentSharingLink")
  public String contentSharingLink = null;

  @SerializedName("spotifyClientId")
  public String spotifyClientId = null;

  /**
   * Stays null until JSON supplies an array or addStickerBundleUrlsItem runs. Under Gson, an
   * absent key leaves null here while an empty JSON array yields an empty list, so the two cases
   * can be told apart.
   */
  @SerializedName("stickerBundleUrls")
  public List<String> stickerBundleUrls = null;

  /**
   * Kept as raw text with no format check, and no code here joins paths onto it. The same holds
   * for the legacy base URL below.
   */
  @SerializedName("apiBaseUrl")
  public String apiBaseUrl = null;

  @SerializedName("legacyApiBaseUrl")
  public String legacyApiBaseUrl = null;

  @SerializedName("goliveEndpointKey")
  public String goliveEndpointKey = null;

  /**
   * The values are typed as Object, so Gson fills them with its own generic shapes: nested JSON
   * objects become maps, arrays become lists, and every JSON number becomes a Double. Code that
   * reads an integer out of this map must convert it. The two legacy map fields below behave the
   * same way.
   */
  @SerializedName("legacyCloudConfig")
  public Map<String, Object> legacyCloudConfig = null;

  @SerializedName("legacyDynamicConfig")
  public Map<String, Object> legacyDynamicConfig = null;

  @SerializedName("legacyAdConfig")
  public Map<String, Object> legacyAdConfig = null;

  /**
   * Stored as the string received, with no parsing. Any comparison of two timestamps in this
   * class, including the one in equals, is a plain string comparison.
   */
  @SerializedName("updatedAt")
  public String updatedAt = null;

  /**
   * Assigns and returns the same instance, so builder-style chains work. For example, new
   * ForumConfig().forumId("a").forumName("b") leaves both fields set on one object. Every other
   * fluent method in the class follows this pattern.
   */
  public ForumConfig forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

   /**
   * the id of the artist's forum
   * @return forumId
  **/
  @ApiModelProperty(value = "the id of the artist's forum")
  public String getForumId() {
    // Returns the field itself with no copying or defaulting, so an unset field yields null.
    return forumId;
  }

  /**
   * Has the same effect as the fluent forumId(String) but returns nothing. Both overwrite any
   * earlier value, and passing null clears it.
   */
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public ForumConfig forumName(String forumName) {
    this.forumName = forumName;
    return this;
  }

   /**
   * name of the artist's forum
   * @return forumName
  **/
  @ApiModelProperty(value = "name of the artist's forum")
  public String getForumName() {
    return forumName;
  }

  public void setForumName(String forumName) {
    this.forumName = forumName;
  }

  public ForumConfig artistName(String artistName) {
    this.artistName = artistName;
    return this;
  }

   /**
   * the artist's name
   * @return artistName
  **/
  @ApiModelProperty(value = "the artist's name")
  public String getArtistName() {
    return artistName;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  public ForumConfig artistIconUrl(String artistIconUrl) {
    this.artistIconUrl = artistIconUrl;
    return this;
  }

   /**
   * artist icon url
   * @return artistIconUrl
  **/
  @ApiModelProperty(value = "artist icon url")
  public String getArtistIconUrl() {
    return artistIconUrl;
  }

  public void setArtistIconUrl(String artistIconUrl) {
    this.artistIconUrl = artistIconUrl;
  }

  public ForumConfig artistPhotoUrl(String artistPhotoUrl) {
    this.artistPhotoUrl = artistPhotoUrl;
    return this;
  }

   /**
   * the artist's photo url
   * @return artistPhotoUrl
  **/
  @ApiModelProperty(value = "the artist's photo url")
  public String getArtistPhotoUrl() {
    return artistPhotoUrl;
  }

  public void setArtistPhotoUrl(String artistPhotoUrl) {
    this.artistPhotoUrl = artistPhotoUrl;
  }

  public ForumConfig stickerIconUrl(String stickerIconUrl) {
    this.stickerIconUrl = stickerIconUrl;
    return this;
  }

   /**
   * the sticker icon url
   * @return stickerIconUrl
  **/
  @ApiModelProperty(value = "the sticker icon url")
  public String getStickerIconUrl() {
    return stickerIconUrl;
  }

  public void setStickerIconUrl(String stickerIconUrl) {
    this.stickerIconUrl = stickerIconUrl;
  }

  public ForumConfig subscriptionBackgroundImageUrl(String subscriptionBackgroundImageUrl) {
    this.subscriptionBackgroundImageUrl = subscriptionBackgroundImageUrl;
    return this;
  }

   /**
   * the subscription background image url
   * @return subscriptionBackgroundImageUrl
  **/
  @ApiModelProperty(value = "the subscription background image url")
  public String getSubscriptionBackgroundImageUrl() {
    return subscriptionBackgroundImageUrl;
  }

  public void setSubscriptionBackgroundImageUrl(String subscriptionBackgroundImageUrl) {
    this.subscriptionBackgroundImageUrl = subscriptionBackgroundImageUrl;
  }

  public ForumConfig spotifyBannerImageUrl(String spotifyBannerImageUrl) {
    this.spotifyBannerImageUrl = spotifyBannerImageUrl;
    return this;
  }

   /**
   * the spotify banner image url
   * @return spotifyBannerImageUrl
  **/
  @ApiModelProperty(value = "the spotify banner image url")
  public String getSpotifyBannerImageUrl() {
    return spotifyBannerImageUrl;
  }

  public void setSpotifyBannerImageUrl(String spotifyBannerImageUrl) {
    this.spotifyBannerImageUrl = spotifyBannerImageUrl;
  }

  public ForumConfig pubnubPublishKey(String pubnubPublishKey) {
    this.pubnubPublishKey = pubnubPublishKey;
    return this;
  }

   /**
   * the pubnub publish key
   * @return pubnubPublishKey
  **/
  @ApiModelProperty(value = "the pubnub publish key")
  public String getPubnubPublishKey() {
    return pubnubPublishKey;
  }

  public void setPubnubPublishKey(String pubnubPublishKey) {
    this.pubnubPublishKey = pubnubPublishKey;
  }

  public ForumConfig pubnubSubscribeKey(String pubnubSubscribeKey) {
    this.pubnubSubscribeKey = pubnubSubscribeKey;
    return this;
  }

   /**
   * the pubnub subscribe key
   * @return pubnubSubscribeKey
  **/
  @ApiModelProperty(value = "the pubnub subscribe key")
  public String getPubnubSubscribeKey() {
    return pubnubSubscribeKey;
  }

  public void setPubnubSubscribeKey(String pubnubSubscribeKey) {
    this.pubnubSubscribeKey = pubnubSubscribeKey;
  }

  public ForumConfig appStoreLink(String appStoreLink) {
    this.appStoreLink = appStoreLink;
    return this;
  }

   /**
   * the app store link
   * @return appStoreLink
  **/
  @ApiModelProperty(value = "the app store link")
  public String getAppStoreLink() {
    return appStoreLink;
  }

  public void setAppStoreLink(String appStoreLink) {
    this.appStoreLink = appStoreLink;
  }

  public ForumConfig appleAppId(String appleAppId) {
    this.appleAppId = appleAppId;
    return this;
  }

   /**
   * the ios app id
   * @return appleAppId
  **/
  @ApiModelProperty(value = "the ios app id")
  public String getAppleAppId() {
    return appleAppId;
  }

  public void setAppleAppId(String appleAppId) {
    this.appleAppId = appleAppId;
  }

  public ForumConfig appStoreClientSecret(String appStoreClientSecret) {
    this.appStoreClientSecret = appStoreClientSecret;
    return this;
  }

   /**
   * the ios client secret
   * @return appStoreClientSecret
  **/
  @ApiModelProperty(value = "the ios client secret")
  public String getAppStoreClientSecret() {
    return appStoreClientSecret;
  }

  public void setAppStoreClientSecret(String appStoreClientSecret) {
    this.appStoreClientSecret = appStoreClientSecret;
  }

  public ForumConfig packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

   /**
   * the app package name
   * @return packageName
  **/
  @ApiModelProperty(value = "the app package name")
  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public ForumConfig facebookAppId(String facebookAppId) {
    this.facebookAppId = facebookAppId;
    return this;
  }

   /**
   * the facebook app id
   * @return facebookAppId
  **/
  @ApiModelProperty(value = "the facebook app id")
  public String getFacebookAppId() {
    return facebookAppId;
  }

  public void setFacebookAppId(String facebookAppId) {
    this.facebookAppId = facebookAppId;
  }

  public ForumConfig facebookAppSecret(String facebookAppSecret) {
    this.facebookAppSecret = facebookAppSecret;
    return this;
  }

   /**
   * the facebook app secret
   * @return facebookAppSecret
  **/
  @ApiModelProperty(value = "the facebook app secret")
  public String getFacebookAppSecret() {
    return facebookAppSecret;
  }

  public void setFacebookAppSecret(String facebookAppSecret) {
    this.facebookAppSecret = facebookAppSecret;
  }

  public ForumConfig facebookAccountKitToken(String facebookAccountKitToken) {
    this.facebookAccountKitToken = facebookAccountKitToken;
    return this;
  }

   /**
   * the facebook account kit token
   * @return facebookAccountKitToken
  **/
  @ApiModelProperty(value = "the facebook account kit token")
  public String getFacebookAccountKitToken() {
    return facebookAccountKitToken;
  }

  public void setFacebookAccountKitToken(String facebookAccountKitToken) {
    this.facebookAccountKitToken = facebookAccountKitToken;
  }

  public ForumConfig facebookAccountKitAppSecret(String facebookAccountKitAppSecret) {
    this.facebookAccountKitAppSecret = facebookAccountKitAppSecret;
    return this;
  }

   /**
   * the facebook account kit app secret
   * @return facebookAccountKitAppSecret
  **/
  @ApiModelProperty(value = "the facebook account kit app secret")
  public String getFacebookAccountKitAppSecret() {
    return facebookAccountKitAppSecret;
  }

  public void setFacebookAccountKitAppSecret(String facebookAccountKitAppSecret) {
    this.facebookAccountKitAppSecret = facebookAccountKitAppSecret;
  }

  public ForumConfig googleClientId(String googleClientId) {
    this.googleClientId = googleClientId;
    return this;
  }

   /**
   * the google client id
   * @return googleClientId
  **/
  @ApiModelProperty(value = "the google client id")
  public String getGoogleClientId() {
    return googleClientId;
  }

  public void setGoogleClientId(String googleClientId) {
    this.googleClientId = googleClientId;
  }

  public ForumConfig googleClientSecret(String googleClientSecret) {
    this.googleClientSecret = googleClientSecret;
    return this;
  }

   /**
   * the google client secret
   * @return googleClientSecret
  **/
  @ApiModelProperty(value = "the google client secret")
  public String getGoogleClientSecret() {
    return googleClientSecret;
  }

  public void setGoogleClientSecret(String googleClientSecret) {
    this.googleClientSecret = googleClientSecret;
  }

  public ForumConfig facebookNativeAdsExcVideo(String facebookNativeAdsExcVideo) {
    this.facebookNativeAdsExcVideo = facebookNativeAdsExcVideo;
    return this;
  }

   /**
   * the facebook native ads placement id
   * @return facebookNativeAdsExcVideo
  **/
  @ApiModelProperty(value = "the facebook native ads placement id")
  public String getFacebookNativeAdsExcVideo() {
    return facebookNativeAdsExcVideo;
  }

  public void setFacebookNativeAdsExcVideo(String facebookNativeAdsExcVideo) {
    this.facebookNativeAdsExcVideo = facebookNativeAdsExcVideo;
  }

  public ForumConfig torrobexCrystalId(String torrobexCrystalId) {
    this.torrobexCrystalId = torrobexCrystalId;
    return this;
  }

   /**
   * the torrobex crystal id
   * @return torrobexCrystalId
  **/
  @ApiModelProperty(value = "the torrobex crystal id")
  public String getTorrobexCrystalId() {
    return torrobexCrystalId;
  }

  public void setTorrobexCrystalId(String torrobexCrystalId) {
    this.torrobexCrystalId = torrobexCrystalId;
  }

  public ForumConfig feedSharingLink(String feedSharingLink) {
    this.feedSharingLink = feedSharingLink;
    return this;
  }

   /**
   * the feed sharing link
   * @return feedSharingLink
  **/
  @ApiModelProperty(value = "the feed sharing link")
  public String getFeedSharingLink() {
    return feedSharingLink;
  }

  public void setFeedSharingLink(String feedSharingLink) {
    this.feedSharingLink = feedSharingLink;
  }

  public ForumConfig contentSharingLink(String contentSharingLink) {
    this.contentSharingLink = contentSharingLink;
    return this;
  }

   /**
   * the content sharing link
   * @return contentSharingLink
  **/
  @ApiModelProperty(value = "the content sharing link")
  public String getContentSharingLink() {
    return contentSharingLink;
  }

  public void setContentSharingLink(String contentSharingLink) {
    this.contentSharingLink = contentSharingLink;
  }

  public ForumConfig spotifyClientId(String spotifyClientId) {
    this.spotifyClientId = spotifyClientId;
    return this;
  }

   /**
   * the spotify client id
   * @return spotifyClientId
  **/
  @ApiModelProperty(value = "the spotify client id")
  public String getSpotifyClientId() {
    return spotifyClientId;
  }

  public void setSpotifyClientId(String spotifyClientId) {
    this.spotifyClientId = spotifyClientId;
  }

  /**
   * Stores the caller's list reference as given, not a copy. Later changes the caller makes to
   * that list show up here, and addStickerBundleUrlsItem appends into that same caller-owned list.
   */
  public ForumConfig stickerBundleUrls(List<String> stickerBundleUrls) {
    this.stickerBundleUrls = stickerBundleUrls;
    return this;
  }

  /**
   * Creates an ArrayList on first use and then appends. Duplicates and null items are kept exactly
   * as passed. For example, on a fresh object, adding "u1" twice gives a list of size 2 holding
   * "u1" twice.
   */
  public ForumConfig addStickerBundleUrlsItem(String stickerBundleUrlsItem) {
    // Only a null field triggers creation. A list that was set explicitly, even an empty one, is
    // reused rather than replaced.
    if (this.stickerBundleUrls == null) {
      this.stickerBundleUrls = new ArrayList<>();
    }
    this.stickerBundleUrls.add(stickerBundleUrlsItem);
    return this;
  }

   /**
   * the multiple sticker bundle urls
   * @return stickerBundleUrls
  **/
  @ApiModelProperty(value = "the multiple sticker bundle urls")
  public List<String> getStickerBundleUrls() {
    // Hands out the live list, so adding to or removing from the returned list changes this object
    // and therefore the results of equals and hashCode.
    return stickerBundleUrls;
  }

  public void setStickerBundleUrls(List<String> stickerBundleUrls) {
    this.stickerBundleUrls = stickerBundleUrls;
  }

  public ForumConfig apiBaseUrl(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
    return this;
  }

   /**
   * the api base url
   * @return apiBaseUrl
  **/
  @ApiModelProperty(value = "the api base url")
  public String getApiBaseUrl() {
    return apiBaseUrl;
  }

  public void setApiBaseUrl(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
  }

  public ForumConfig legacyApiBaseUrl(String legacyApiBaseUrl) {
    this.legacyApiBaseUrl = legacyApiBaseUrl;
    return this;
  }

   /**
   * the legacy api base url
   * @return legacyApiBaseUrl
  **/
  @ApiModelProperty(value = "the legacy api base url")
  public String getLegacyApiBaseUrl() {
    return legacyApiBaseUrl;
  }

  public void setLegacyApiBaseUrl(String legacyApiBaseUrl) {
    this.legacyApiBaseUrl = legacyApiBaseUrl;
  }

  public ForumConfig goliveEndpointKey(String goliveEndpointKey) {
    this.goliveEndpointKey = goliveEndpointKey;
    return this;
  }

   /**
   * Golive endpoint key to tell Golive app which site to connect to.
   * @return goliveEndpointKey
  **/
  @ApiModelProperty(value = "Golive endpoint key to tell Golive app which site to connect to.")
  public String getGoliveEndpointKey() {
    return goliveEndpointKey;
  }

  public void setGoliveEndpointKey(String goliveEndpointKey) {
    this.goliveEndpointKey = goliveEndpointKey;
  }

  /**
   * Keeps the caller's map reference, so later puts through putLegacyCloudConfigItem write into
   * that same map.
   */
  public ForumConfig legacyCloudConfig(Map<String, Object> legacyCloudConfig) {
    this.legacyCloudConfig = legacyCloudConfig;
    return this;
  }

  /**
   * Creates a HashMap on first use and then stores the entry. A repeated key replaces the earlier
   * value: putting ("k", 1) and then ("k", 2) leaves a single entry k=2. HashMap also accepts a
   * null key and null values.
   */
  public ForumConfig putLegacyCloudConfigItem(String key, Object legacyCloudConfigItem) {
    if (this.legacyCloudConfig == null) {
      this.legacyCloudConfig = new HashMap<>();
    }
    this.legacyCloudConfig.put(key, legacyCloudConfigItem);
    return this;
  }

   /**
   * Legacy cloud config loaded from json file
   * @return legacyCloudConfig
  **/
  @ApiModelProperty(value = "Legacy cloud config loaded from json file")
  public Map<String, Object> getLegacyCloudConfig() {
    // Returns the live map, so changes made through the returned reference are changes to this
    // object.
    return legacyCloudConfig;
  }

  public void setLegacyCloudConfig(Map<String, Object> legacyCloudConfig) {
    this.legacyCloudConfig = legacyCloudConfig;
  }

  public ForumConfig legacyDynamicConfig(Map<String, Object> legacyDynamicConfig) {
    this.legacyDynamicConfig = legacyDynamicConfig;
    return this;
  }

  /**
   * Works like putLegacyCloudConfigItem but on the dynamic-config map. The map is created on first
   * use, and a repeated key overwrites its earlier value.
   */
  public ForumConfig putLegacyDynamicConfigItem(String key, Object legacyDynamicConfigItem) {
    if (this.legacyDynamicConfig == null) {
      this.legacyDynamicConfig = new HashMap<>();
    }
    this.legacyDynamicConfig.put(key, legacyDynamicConfigItem);
    return this;
  }

   /**
   * Legacy dynamic config loaded from json(with .txt extension) file
   * @return legacyDynamicConfig
  **/
  @ApiModelProperty(value = "Legacy dynamic config loaded from json(with .txt extension) file")
  public Map<String, Object> getLegacyDynamicConfig() {
    return legacyDynamicConfig;
  }

  public void setLegacyDynamicConfig(Map<String, Object> legacyDynamicConfig) {
    this.legacyDynamicConfig = legacyDynamicConfig;
  }

  public ForumConfig legacyAdConfig(Map<String, Object> legacyAdConfig) {
    this.legacyAdConfig = legacyAdConfig;
    return this;
  }

  /**
   * Works like the other put helpers, creating the ad-config HashMap lazily and replacing the
   * value of a key that is already present.
   */
  public ForumConfig putLegacyAdConfigItem(String key, Object legacyAdConfigItem) {
    if (this.legacyAdConfig == null) {
      this.legacyAdConfig = new HashMap<>();
    }
    this.legacyAdConfig.put(key, legacyAdConfigItem);
    return this;
  }

   /**
   * Legacy ad config loaded from json file
   * @return legacyAdConfig
  **/
  @ApiModelProperty(value = "Legacy ad config loaded from json file")
  public Map<String, Object> getLegacyAdConfig() {
    return legacyAdConfig;
  }

  public void setLegacyAdConfig(Map<String, Object> legacyAdConfig) {
    this.legacyAdConfig = legacyAdConfig;
  }

  /**
   * Fluent form of setUpdatedAt. It does no validation, so any text, including an empty string, is
   * accepted.
   */
  public ForumConfig updatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

   /**
   * Indicate that when is last updated time
   * @return updatedAt
  **/
  @ApiModelProperty(value = "Indicate that when is last updated time")
  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }


  /**
   * Returns true for the same instance. It returns false for null or for any object whose runtime
   * class differs. Otherwise it compares every field pair through StringUtils.equal, and the &&
   * chain stops at the first pair that does not match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // ForumConfig, and the relation stays symmetric between the two.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // This cast cannot throw, because the class check just above has already matched.
    ForumConfig forumConfig = (ForumConfig) o;
    // The list and the three map fields go through the same StringUtils.equal helper as the
    // strings, so their comparison is whatever that helper does for general objects. No special
    // handling is applied to the collections here.
    return StringUtils.equal(this.forumId, forumConfig.forumId) &&
        StringUtils.equal(this.forumName, forumConfig.forumName) &&
        StringUtils.equal(this.artistName, forumConfig.artistName) &&
        StringUtils.equal(this.artistIconUrl, forumConfig.artistIconUrl) &&
        StringUtils.equal(this.artistPhotoUrl, forumConfig.artistPhotoUrl) &&
        StringUtils.equal(this.stickerIconUrl, forumConfig.stickerIconUrl) &&
        StringUtils.equal(this.subscriptionBackgroundImageUrl, forumConfig.subscriptionBackgroundImageUrl) &&
        StringUtils.equal(this.spotifyBannerImageUrl, forumConfig.spotifyBannerImageUrl) &&
        StringUtils.equal(this.pubnubPublishKey, forumConfig.pubnubPublishKey) &&
        StringUtils.equal(this.pubnubSubscribeKey, forumConfig.pubnubSubscribeKey) &&
        StringUtils.equal(this.appStoreLink, forumConfig.appStoreLink) &&
        StringUtils.equal(this.appleAppId, forumConfig.appleAppId) &&
        StringUtils.equal(this.appStoreClientSecret, forumConfig.appStoreClientSecret) &&
        StringUtils.equal(this.packageName, forumConfig.packageName) &&
        StringUtils.equal(this.facebookAppId, forumConfig.facebookAppId) &&
        StringUtils.equal(this.facebookAppSecret, forumConfig.facebookAppSecret) &&
        StringUtils.equal(this.facebookAccountKitToken, forumConfig.facebookAccountKitToken) &&
        StringUtils.equal(this.facebookAccountKitAppSecret, forumConfig.facebookAccountKitAppSecret) &&
        StringUtils.equal(this.googleClientId, forumConfig.googleClientId) &&
        StringUtils.equal(this.googleClientSecret, forumConfig.googleClientSecret) &&
        StringUtils.equal(this.facebookNativeAdsExcVideo, forumConfig.facebookNativeAdsExcVideo) &&
        StringUtils.equal(this.torrobexCrystalId, forumConfig.torrobexCrystalId) &&
        StringUtils.equal(this.feedSharingLink, forumConfig.feedSharingLink) &&
        StringUtils.equal(this.contentSharingLink, forumConfig.contentSharingLink) &&
        StringUtils.equal(this.spotifyClientId, forumConfig.spotifyClientId) &&
        StringUtils.equal(this.stickerBundleUrls, forumConfig.stickerBundleUrls) &&
        StringUtils.equal(this.apiBaseUrl, forumConfig.apiBaseUrl) &&
        StringUtils.equal(this.legacyApiBaseUrl, forumConfig.legacyApiBaseUrl) &&
        StringUtils.equal(this.goliveEndpointKey, forumConfig.goliveEndpointKey) &&
        StringUtils.equal(this.legacyCloudConfig, forumConfig.legacyCloudConfig) &&
        StringUtils.equal(this.legacyDynamicConfig, forumConfig.legacyDynamicConfig) &&
        StringUtils.equal(this.legacyAdConfig, forumConfig.legacyAdConfig) &&
        StringUtils.equal(this.updatedAt, forumConfig.updatedAt);
  }

  /**
   * Hashes the same 33 fields that equals compares, in the same order, so objects that equals
   * treats as equal pass equal values to the hash helper. Adding a field to only one of the two
   * methods would let equal objects produce different hashes and break their use as HashMap or
   * HashSet keys.
   */
  @Override
  public int hashCode() {
    // Passes every field as one varargs call, so the order of the arguments feeds into the result.
    // Reordering them changes the hash values even though equality is unaffected.
    return StringUtils.hash(forumId, forumName, artistName, artistIconUrl, artistPhotoUrl, stickerIconUrl, subscriptionBackgroundImageUrl, spotifyBannerImageUrl, pubnubPublishKey, pubnubSubscribeKey, appStoreLink, appleAppId, appStoreClientSecret, packageName, facebookAppId, facebookAppSecret, facebookAccountKitToken, facebookAccountKitAppSecret, googleClientId, googleClientSecret, facebookNativeAdsExcVideo, torrobexCrystalId, feedSharingLink, contentSharingLink, spotifyClientId, stickerBundleUrls, apiBaseUrl, legacyApiBaseUrl, goliveEndpointKey, legacyCloudConfig, legacyDynamicConfig, legacyAdConfig, updatedAt);
  }


  /**
   * Builds a multi-line dump made of a header line, then one line per field consisting of four
   * spaces, the field name, a colon and the value, then a closing brace. For example, with only
   * forumId set to "f1", the second line reads "    forumId: f1" and every other field line ends
   * in null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ForumConfig {\n");
    
    // Every value passes through toIndentedString, so a null field prints as the word null instead
    // of throwing, and multi-line values stay indented under their label.
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    forumName: ").append(toIndentedString(forumName)).append("\n");
    sb.append("    artistName: ").append(toIndentedString(artistName)).append("\n");
    sb.append("    artistIconUrl: ").append(toIndentedString(artistIconUrl)).append("\n");
    sb.append("    artistPhotoUrl: ").append(toIndentedString(artistPhotoUrl)).append("\n");
    sb.append("    stickerIconUrl: ").append(toIndentedString(stickerIconUrl)).append("\n");
    sb.append("    subscriptionBackgroundImageUrl: ").append(toIndentedString(subscriptionBackgroundImageUrl)).append("\n");
    sb.append("    spotifyBannerImageUrl: ").append(toIndentedString(spotifyBannerImageUrl)).append("\n");
    sb.append("    pubnubPublishKey: ").append(toIndentedString(pubnubPublishKey)).append("\n");
    sb.append("    pubnubSubscribeKey: ").append(toIndentedString(pubnubSubscribeKey)).append("\n");
    sb.append("    appStoreLink: ").append(toIndentedString(appStoreLink)).append("\n");
    sb.append("    appleAppId: ").append(toIndentedString(appleAppId)).append("\n");
    sb.append("    appStoreClientSecret: ").append(toIndentedString(appStoreClientSecret)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    facebookAppId: ").append(toIndentedString(facebookAppId)).append("\n");
    sb.append("    facebookAppSecret: ").append(toIndentedString(facebookAppSecret)).append("\n");
    sb.append("    facebookAccountKitToken: ").append(toIndentedString(facebookAccountKitToken)).append("\n");
    sb.append("    facebookAccountKitAppSecret: ").append(toIndentedString(facebookAccountKitAppSecret)).append("\n");
    sb.append("    googleClientId: ").append(toIndentedString(googleClientId)).append("\n");
    sb.append("    googleClientSecret: ").append(toIndentedString(googleClientSecret)).append("\n");
    sb.append("    facebookNativeAdsExcVideo: ").append(toIndentedString(facebookNativeAdsExcVideo)).append("\n");
    sb.append("    torrobexCrystalId: ").append(toIndentedString(torrobexCrystalId)).append("\n");
    sb.append("    feedSharingLink: ").append(toIndentedString(feedSharingLink)).append("\n");
    sb.append("    contentSharingLink: ").append(toIndentedString(contentSharingLink)).append("\n");
    sb.append("    spotifyClientId: ").append(toIndentedString(spotifyClientId)).append("\n");
    // A list prints through its own toString, which for an ArrayList has the form [a, b].
    sb.append("    stickerBundleUrls: ").append(toIndentedString(stickerBundleUrls)).append("\n");
    sb.append("    apiBaseUrl: ").append(toIndentedString(apiBaseUrl)).append("\n");
    sb.append("    legacyApiBaseUrl: ").append(toIndentedString(legacyApiBaseUrl)).append("\n");
    sb.append("    goliveEndpointKey: ").append(toIndentedString(goliveEndpointKey)).append("\n");
    // A HashMap prints as {k=v, ...} in its iteration order, which HashMap does not define. Two
    // maps with the same entries can therefore print their entries in different orders.
    sb.append("    legacyCloudConfig: ").append(toIndentedString(legacyCloudConfig)).append("\n");
    sb.append("    legacyDynamicConfig: ").append(toIndentedString(legacyDynamicConfig)).append("\n");
    sb.append("    legacyAdConfig: ").append(toIndentedString(legacyAdConfig)).append("\n");
    sb.append("    updatedAt: ").append(toIndentedString(updatedAt)).append("\n");
    // The closing brace has no trailing newline, so when a nested dump is embedded in another
    // model's output, the closing brace ends the line that carries its field label.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Checked first because calling toString on null would throw NullPointerException. The literal
    // text null is returned instead.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so each line after the first is indented and a nested
    // multi-line value lines up under its field label. For example, "a\nb" becomes "a\n    b",
    // while a single-line value comes back unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
