/*
 * Describes one rendition of a post's media: three URL strings and a nested FeedMultimediaAspect
 * giving its size, each bound to a JSON key of the same name. Every property has a public field, a
 * getter, a void setter and a fluent setter that returns this for chaining. equals and hashCode
 * walk the same four fields in the same order, and toString nests the aspect's own multi-line
 * output with extra indentation.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Feed multimedia resolution properties")
public class FeedMultimediaResolution
{
    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("mediaPhotoUrl")
    public String mediaPhotoUrl;
    @SerializedName("mediaPhotoThumbnailUrl")
    public String mediaPhotoThumbnailUrl;
    @SerializedName("mediaAspect")
    public FeedMultimediaAspect mediaAspect;
    
    /**
     * All four properties start as null, so any key absent from the parsed JSON stays null when
     * Gson creates the object through this no-arg constructor.
     */
    public FeedMultimediaResolution() {
        this.mediaUrl = null;
        this.mediaPhotoUrl = null;
        this.mediaPhotoThumbnailUrl = null;
        this.mediaAspect = null;
    }
    
    /**
     * Used only by toString: a nested FeedMultimediaAspect prints as several lines, and replacing
     * each newline with a newline plus four spaces keeps those lines one level deeper than the
     * mediaAspect label.
     */
    private String toIndentedString(final Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means a subclass instance is never equal, even with matching
        // fields.
        if (obj == null || FeedMultimediaResolution.class != obj.getClass()) {
            return false;
        }
        final FeedMultimediaResolution feedMultimediaResolution = (FeedMultimediaResolution)obj;
        return StringUtils.equal(this.mediaUrl, feedMultimediaResolution.mediaUrl) && StringUtils.equal(this.mediaPhotoUrl, feedMultimediaResolution.mediaPhotoUrl) && StringUtils.equal(this.mediaPhotoThumbnailUrl, feedMultimediaResolution.mediaPhotoThumbnailUrl) && StringUtils.equal(this.mediaAspect, feedMultimediaResolution.mediaAspect);
    }
    
    @ApiModelProperty("")
    public FeedMultimediaAspect getMediaAspect() {
        return this.mediaAspect;
    }
    
    @ApiModelProperty("the media photo thumbnail url")
    public String getMediaPhotoThumbnailUrl() {
        return this.mediaPhotoThumbnailUrl;
    }
    
    @ApiModelProperty("the media photo url")
    public String getMediaPhotoUrl() {
        return this.mediaPhotoUrl;
    }
    
    /**
     * The three URLs are stored independently; nothing in this class copies mediaPhotoUrl into
     * mediaUrl or derives one from another, so each must arrive in the data.
     */
    @ApiModelProperty("the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property")
    public String getMediaUrl() {
        return this.mediaUrl;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares; a property added to one method must be
        // added to the other so that equal objects keep equal hash codes.
        return StringUtils.hash(new Object[] { this.mediaUrl, this.mediaPhotoUrl, this.mediaPhotoThumbnailUrl, this.mediaAspect });
    }
    
    public FeedMultimediaResolution mediaAspect(final FeedMultimediaAspect mediaAspect) {
        this.mediaAspect = mediaAspect;
        return this;
    }
    
    public FeedMultimediaResolution mediaPhotoThumbnailUrl(final String mediaPhotoThumbnailUrl) {
        this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
        return this;
    }
    
    public FeedMultimediaResolution mediaPhotoUrl(final String mediaPhotoUrl) {
        this.mediaPhotoUrl = mediaPhotoUrl;
        return this;
    }
    
    public FeedMultimediaResolution mediaUrl(final String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }
    
    public void setMediaAspect(final FeedMultimediaAspect mediaAspect) {
        this.mediaAspect = mediaAspect;
    }
    
    public void setMediaPhotoThumbnailUrl(final String mediaPhotoThumbnailUrl) {
        this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
    }
    
    public void setMediaPhotoUrl(final String mediaPhotoUrl) {
        this.mediaPhotoUrl = mediaPhotoUrl;
    }
    
    public void setMediaUrl(final String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
    
    @Override
    public String toString() {
        return "class FeedMultimediaResolution {\n" + "    mediaUrl: " + this.toIndentedString(this.mediaUrl) + "\n" + "    mediaPhotoUrl: " + this.toIndentedString(this.mediaPhotoUrl) + "\n" + "    mediaPhotoThumbnailUrl: " + this.toIndentedString(this.mediaPhotoThumbnailUrl) + "\n" + "    mediaAspect: " + this.toIndentedString(this.mediaAspect) + "\n" + "}";
    }
}
