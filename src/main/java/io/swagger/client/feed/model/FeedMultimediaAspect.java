/*
 * Holds a media item's height and width as nullable Integers, each bound to the JSON key of the
 * same name. Fluent and bean-style setters both write the same public fields. equals, hashCode and
 * toString are all built from the two values.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the size properties of the media")
public class FeedMultimediaAspect
{
    @SerializedName("height")
    public Integer height = null;
    
    @SerializedName("width")
    public Integer width = null;
    
    /**
     * Renders a field for toString: null prints as null, and each newline in a nested value's text
     * gains four spaces, so multi-line output sits indented under its field label.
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
        // Compares against the exact class, so an instance of a subclass never equals a
        // FeedMultimediaAspect even when height and width match.
        if (obj == null || FeedMultimediaAspect.class != obj.getClass()) {
            return false;
        }
        final FeedMultimediaAspect feedMultimediaAspect = (FeedMultimediaAspect)obj;
        return StringUtils.equal(this.height, feedMultimediaAspect.height) && StringUtils.equal(this.width, feedMultimediaAspect.width);
    }
    
    /**
     * The required flag is only annotation metadata; nothing in this class rejects a null height
     * or width, and a key missing from the JSON leaves the field null.
     */
    @ApiModelProperty(required = true, value = "")
    public Integer getHeight() {
        return this.height;
    }
    
    @ApiModelProperty(required = true, value = "")
    public Integer getWidth() {
        return this.width;
    }
    
    @Override
    public int hashCode() {
        return StringUtils.hash(new Object[] { this.height, this.width });
    }
    
    public FeedMultimediaAspect height(final Integer height) {
        this.height = height;
        return this;
    }
    
    public void setHeight(final Integer height) {
        this.height = height;
    }
    
    public void setWidth(final Integer width) {
        this.width = width;
    }
    
    @Override
    public String toString() {
        return "class FeedMultimediaAspect {\n" + "    height: " + this.toIndentedString(this.height) + "\n" + "    width: " + this.toIndentedString(this.width) + "\n" + "}";
    }
    
    public FeedMultimediaAspect width(final Integer width) {
        this.width = width;
        return this;
    }
}
