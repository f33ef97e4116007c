/*
 * Carries one Integer count for a post, bound to the JSON key boosted. A getter, a void setter and
 * a fluent setter all work on the same public field, and equals, hashCode and toString are built
 * from that single value.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "informatoin for this user in the post")
public class FeedPostMe
{
    @SerializedName("boosted")
    public Integer boosted;
    
    /**
     * Defaults to 0, which Gson keeps when the key is missing because it builds the object through
     * this constructor; an explicit JSON null still sets it to null.
     */
    public FeedPostMe() {
        this.boosted = 0;
    }
    
    private String toIndentedString(final Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
    
    public FeedPostMe boosted(final Integer boosted) {
        this.boosted = boosted;
        return this;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact-class comparison: a subclass instance never equals a FeedPostMe, even when boosted
        // matches.
        if (obj == null || FeedPostMe.class != obj.getClass()) {
            return false;
        }
        final FeedPostMe feedPostMe = (FeedPostMe)obj;
        return StringUtils.equal(this.boosted, feedPostMe.boosted);
    }
    
    @ApiModelProperty(required = true, value = "the superstars this user put in this post")
    public Integer getBoosted() {
        return this.boosted;
    }
    
    @Override
    public int hashCode() {
        return StringUtils.hash(new Object[] { this.boosted });
    }
    
    public void setBoosted(final Integer boosted) {
        this.boosted = boosted;
    }
    
    @Override
    public String toString() {
        return "class FeedPostMe {\n" + "    boosted: " + this.toIndentedString(this.boosted) + "\n" + "}";
    }
}
