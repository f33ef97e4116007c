/*
 * Models one media attachment: a main media URL, photo and thumbnail URLs, a live channel name, an
 * aspect, a defaultResolution string and a map of resolution entries. Each field is tied to its
 * JSON key by @SerializedName and starts null, since none has another initial value. Values are
 * set through void setters or chained methods returning this, and putResolutionsItem adds
 * resolutions one at a time. equals, hashCode and toString cover all seven fields in declaration
 * order, so a new field must be added to each of them.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

@ApiModel(description = "default multimedia object, the properties here are mostly for backward compatibility and fallback.")
public class FeedMultimedia {
  
    /**
     * Declared required in its getter's annotation, yet like every field here it starts null and
     * its setters accept null.
     */
    @SerializedName("mediaUrl")
    public String mediaUrl = null;

    @SerializedName("mediaPhotoUrl")
    public String mediaPhotoUrl = null;

    @SerializedName("mediaPhotoThumbnailUrl")
    public String mediaPhotoThumbnailUrl = null;

    /**
     * Its getter's annotation says it exists only for live posts, so expect null for other media.
     */
    @SerializedName("liveChannelName")
    public String liveChannelName = null;

    @SerializedName("mediaAspect")
    public FeedMultimediaAspect mediaAspect = null;

    /**
     * Held as a plain string with no check that it matches a key in resolutions. Code that looks
     * it up there must handle a missing entry.
     */
    @SerializedName("defaultResolution")
    public String defaultResolution = null;

    /**
     * Null until set or until the first putResolutionsItem call. Keys are strings, so
     * defaultResolution can be used to look one up.
     */
    @SerializedName("resolutions")
    public Map<String, FeedMultimediaResolution> resolutions = null;


    /**
     * Null prints as null. Other values get four spaces after every newline, so multi-line output
     * from nested values such as the aspect or the resolutions map prints one level deeper than
     * this object's labels.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public FeedMultimedia defaultResolution(String defaultResolution) {
        this.defaultResolution = defaultResolution;
        return this;
    }

    /**
     * Get defaultResolution
     *
     * @return defaultResolution
    */
    @ApiModelProperty(value = "default resolution key for this media")
    public String getDefaultResolution() {
        return defaultResolution;
    }

    /**
     * Get liveChannelName
     *
     * @return liveChannelName
    */
    @ApiModelProperty(value = "the pubnub live channel name. The value only exists if the post type is LIVE")
    public String getLiveChannelName() {
        return liveChannelName;
    }

    /**
     * Get mediaAspect
     *
     * @return mediaAspect
    */
    @ApiModelProperty(value = "")
    public FeedMultimediaAspect getMediaAspect() {
        return mediaAspect;
    }

    /**
     * Get mediaPhotoThumbnailUrl
     *
     * @return mediaPhotoThumbnailUrl
    */
    @ApiModelProperty(value = "the media photo thumbnail url")
    public String getMediaPhotoThumbnailUrl() {
        return mediaPhotoThumbnailUrl;
    }

    /**
     * Get mediaPhotoUrl
     *
     * @return mediaPhotoUrl
    */
    @ApiModelProperty(value = "the media photo url")
    public String getMediaPhotoUrl() {
        return mediaPhotoUrl;
    }

    /**
     * the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property
     *
     * @return mediaUrl
    */
    @ApiModelProperty(required = true, value = "the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property")
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Get resolutions
     *
     * @return resolutions
    */
    @ApiModelProperty(value = "Supported multimedia resolutions")
    public Map<String, FeedMultimediaResolution> getResolutions() {
        return resolutions;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields, in the same order, that equals compares, so equal
        // attachments get equal hashes.
        return StringUtils.hash(mediaUrl, mediaPhotoUrl, mediaPhotoThumbnailUrl, liveChannelName, mediaAspect, defaultResolution, resolutions);
    }

    public FeedMultimedia liveChannelName(String liveChannelName) {
        this.liveChannelName = liveChannelName;
        return this;
    }

    public FeedMultimedia mediaAspect(FeedMultimediaAspect mediaAspect) {
        this.mediaAspect = mediaAspect;
        return this;
    }

    public FeedMultimedia mediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl) {
        this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
        return this;
    }

    public FeedMultimedia mediaPhotoUrl(String mediaPhotoUrl) {
        this.mediaPhotoUrl = mediaPhotoUrl;
        return this;
    }

    public FeedMultimedia mediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    /**
     * Allocates a HashMap on first use. A repeated key replaces the earlier resolution; for
     * example, putting key x twice keeps only the second object. If resolutions was supplied
     * through setResolutions or resolutions, the entry is written into that caller's map.
     */
    public FeedMultimedia putResolutionsItem(String key, FeedMultimediaResolution resolutionsItem) {
        if (this.resolutions == null) {
            this.resolutions = new HashMap<>();
        }
        this.resolutions.put(key, resolutionsItem);
        return this;
    }

    public FeedMultimedia resolutions(Map<String, FeedMultimediaResolution> resolutions) {
        this.resolutions = resolutions;
        return this;
    }

    public void setDefaultResolution(String defaultResolution) {
        this.defaultResolution = defaultResolution;
    }

    public void setLiveChannelName(String liveChannelName) {
        this.liveChannelName = liveChannelName;
    }

    public void setMediaAspect(FeedMultimediaAspect mediaAspect) {
        this.mediaAspect = mediaAspect;
    }

    public void setMediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl) {
        this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
    }

    public void setMediaPhotoUrl(String mediaPhotoUrl) {
        this.mediaPhotoUrl = mediaPhotoUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setResolutions(Map<String, FeedMultimediaResolution> resolutions) {
        this.resolutions = resolutions;
    }

    @Override
    public String toString() {
        // Labels are written in declaration order, matching hashCode and equals, with each value
        // passed through toIndentedString.
        StringBuilder sub = StringUtil.begin("class FeedMultimedia {\n", "    mediaUrl: ");
        StringUtil.append(sub, this.toIndentedString(this.mediaUrl), "\n", "    mediaPhotoUrl: ");
        StringUtil.append(sub, this.toIndentedString(this.mediaPhotoUrl), "\n", "    mediaPhotoThumbnailUrl: ");
        StringUtil.append(sub, this.toIndentedString(this.mediaPhotoThumbnailUrl), "\n", "    liveChannelName: ");
        StringUtil.append(sub, this.toIndentedString(this.liveChannelName), "\n", "    mediaAspect: ");
        StringUtil.append(sub, this.toIndentedString(this.mediaAspect), "\n", "    defaultResolution: ");
        StringUtil.append(sub, this.toIndentedString(this.defaultResolution), "\n", "    resolutions: ");
        return StringUtil.finish(sub, this.toIndentedString(this.resolutions), "\n", "}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so null and subclasses both return false before the cast.
        if (o == null || FeedMultimedia.class != o.getClass()) {
            return false;
        }
        FeedMultimedia other = (FeedMultimedia) o;
        // Stops at the first differing field, checking the URLs first and the resolutions map
        // last.
        return StringUtils.equal(mediaUrl, other.mediaUrl) && StringUtils.equal(mediaPhotoUrl, other.mediaPhotoUrl) && StringUtils.equal(mediaPhotoThumbnailUrl, other.mediaPhotoThumbnailUrl) && StringUtils.equal(liveChannelName, other.liveChannelName) && StringUtils.equal(mediaAspect, other.mediaAspect) && StringUtils.equal(defaultResolution, other.defaultResolution) && StringUtils.equal(resolutions, other.resolutions);
    }
}
