/*
 * Describes a user tied to a post: display name, id, portrait address, the post and latest comment
 * ids, a star count, two flags and a creation time. Gson maps each public field to the JSON key in
 * its @SerializedName annotation. Callers can assign fields directly, use the void setters, or
 * chain the same-named methods that return this, as in new
 * FeedStarUser().userId(7L).displayName("n").artist(true). FeedReply embeds an instance as its
 * author, so this class's equals, hashCode and toString take part in a reply's. Those three
 * methods all cover the same nine fields in one order.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.joda.time.DateTime;

@ApiModel(description = "the star user of this post")
public class FeedStarUser {
    @SerializedName("displayName")
    public String displayName = null;
    @SerializedName("userId")
    public Long userId = null;
    @SerializedName("portraitUrl")
    public String portraitUrl = null;
    /**
     * Both ids are boxed Long, so null means unset; nothing checks that latestCommentId belongs to
     * postId.
     */
    @SerializedName("postId")
    public Long postId = null;
    @SerializedName("latestCommentId")
    public Long latestCommentId = null;
    /**
     * Boxed Integer with no range check; null is kept as is and prints as "null".
     */
    @SerializedName("superstarCount")
    public Integer superstarCount = null;
    /**
     * Starts at false instead of null, so a user made through this class's constructor reports
     * false until told otherwise, including after Gson reads a payload without this key into such
     * an instance. Passing null to setArtist or artist still stores null.
     */
    @SerializedName("artist")
    public Boolean artist = false;
    /**
     * Same false starting value as artist, and the same ways back to null.
     */
    @SerializedName("superFan")
    public Boolean superFan = false;
    @SerializedName("createdAt")
    public DateTime createdAt = null;

    /**
     * Fluent setter: stores the value without checks and returns this for chaining.
     */
    public FeedStarUser artist(Boolean artist) {
        this.artist = artist;
        return this;
    }

    public FeedStarUser createdAt(DateTime dateTime) {
        this.createdAt = dateTime;
        return this;
    }

    public FeedStarUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * Equal only for the exact same class and when all nine fields match under StringUtils.equal;
     * the getClass comparison also rejects null before the cast, and subclass instances never
     * equal a plain FeedStarUser. Because artist and superFan start at false, two fresh instances
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedStarUser.class != o.getClass()) {
            return false;
        }
        FeedStarUser starUser = (FeedStarUser) o;
        return StringUtils
                .equal((Object) this.displayName, (Object) starUser.displayName) && StringUtils
                .equal((Object) this.userId, (Object) starUser.userId) && StringUtils
                .equal((Object) this.portraitUrl, (Object) starUser.portraitUrl) && StringUtils
                .equal((Object) this.postId, (Object) starUser.postId) && StringUtils
                .equal((Object) this.latestCommentId, (Object) starUser.latestCommentId) && StringUtils
                .equal((Object) this.superstarCount, (Object) starUser.superstarCount) && StringUtils
                .equal((Object) this.artist, (Object) starUser.artist) && StringUtils
                .equal((Object) this.superFan, (Object) starUser.superFan) && StringUtils
                .equal((Object) this.createdAt, (Object) starUser.createdAt);
    }

    @ApiModelProperty("the user is an artist or not")
    public Boolean getArtist() {
        return this.artist;
    }

    @ApiModelProperty("boost record created time in UTC")
    public DateTime getCreatedAt() {
        return this.createdAt;
    }

    @ApiModelProperty("the display name of the user")
    public String getDisplayName() {
        return this.displayName;
    }

    @ApiModelProperty("the comment id of the latest comment that the user adds.")
    public Long getLatestCommentId() {
        return this.latestCommentId;
    }

    @ApiModelProperty("the portrait url")
    public String getPortraitUrl() {
        return this.portraitUrl;
    }

    @ApiModelProperty("the id of the post.")
    public Long getPostId() {
        return this.postId;
    }

    @ApiModelProperty("the user is a super fan or not")
    public Boolean getSuperFan() {
        return this.superFan;
    }

    @ApiModelProperty("the super star count that the user boosts the post")
    public Integer getSuperstarCount() {
        return this.superstarCount;
    }

    @ApiModelProperty("the user id from the system")
    public Long getUserId() {
        return this.userId;
    }

    /**
     * Hashes the same nine fields as equals in the same order, so equal users give equal hash
     * codes; changing any field, such as superstarCount, changes the hash, so an instance should
     * not be mutated while it is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return StringUtils
                .hash(this.displayName, this.userId, this.portraitUrl, this.postId, this.latestCommentId, this.superstarCount, this.artist, this.superFan, this.createdAt);
    }

    public FeedStarUser latestCommentId(Long latestCommentId) {
        this.latestCommentId = latestCommentId;
        return this;
    }

    public FeedStarUser portraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
        return this;
    }

    public FeedStarUser postId(Long postId) {
        this.postId = postId;
        return this;
    }

    public void setArtist(Boolean artist) {
        this.artist = artist;
    }

    public void setCreatedAt(DateTime dateTime) {
        this.createdAt = dateTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLatestCommentId(Long latestCommentId) {
        this.latestCommentId = latestCommentId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setSuperFan(Boolean superFan) {
        this.superFan = superFan;
    }

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public FeedStarUser superFan(Boolean superFan) {
        this.superFan = superFan;
        return this;
    }

    public FeedStarUser superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }

    /**
     * Produces one labelled line per field inside "class FeedStarUser {" and "}";
     * FeedReply.toString indents this whole block by four spaces when it prints its author.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringUtil.begin("class FeedStarUser {\n", "    displayName: ");
        StringUtil.append(builder, toIndentedString(this.displayName), "\n", "    userId: ");
        StringUtil.append(builder, toIndentedString(this.userId), "\n", "    portraitUrl: ");
        StringUtil.append(builder, toIndentedString(this.portraitUrl), "\n", "    postId: ");
        StringUtil.append(builder, toIndentedString(this.postId), "\n", "    latestCommentId: ");
        StringUtil.append(builder, toIndentedString(this.latestCommentId), "\n", "    superstarCount: ");
        StringUtil.append(builder, toIndentedString(this.superstarCount), "\n", "    artist: ");
        StringUtil.append(builder, toIndentedString(this.artist), "\n", "    superFan: ");
        StringUtil.append(builder, toIndentedString(this.superFan), "\n", "    createdAt: ");
        return StringUtil.finish(builder, toIndentedString(this.createdAt), "\n", "}");
    }

    public FeedStarUser userId(Long userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Returns "null" for a missing value and otherwise adds four spaces after each line break, so
     * a two-line value "p\nq" prints as "p\n    q".
     */
    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
}
