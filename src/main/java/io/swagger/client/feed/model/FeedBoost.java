/*
 * Carries two boost values for a post, a latest comment id and a superstar count, as a Gson-mapped
 * object whose fields are tied to JSON keys by @SerializedName. Both fields start null, so a JSON
 * key that is absent leaves its field null. Values can be set directly, through chaining setters
 * that return this, or through void setters. equals, hashCode and toString all cover just these
 * two fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * the star user of this post
 */
@ApiModel(description = "the star user of this post")
public class FeedBoost   {

    @SerializedName("latestCommentId")
    public Long latestCommentId = null;

    @SerializedName("superstarCount")
    public Integer superstarCount = null;

    /**
     * This returns this so a boost can be built in one expression, e.g. new
     * FeedBoost().latestCommentId(5L).superstarCount(3).
     */
    public FeedBoost latestCommentId(Long latestCommentId) {
        this.latestCommentId = latestCommentId;
        return this;
    }

    /**
     * the comment id of the latest comment that the user adds.
     * @return latestCommentId
     **/
    @ApiModelProperty("the comment id of the latest comment that the user adds.")
    public Long getLatestCommentId() {
        return latestCommentId;
    }

    public void setLatestCommentId(Long latestCommentId) {
        this.latestCommentId = latestCommentId;
    }

    public FeedBoost superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }

    /**
     * the super star count that the user boosts the post
     * @return superstarCount
     **/
    @ApiModelProperty("the super star count that the user boosts the post")
    public Integer getSuperstarCount() {
        // The count is a boxed Integer that may be null, so check it before unboxing to int.
        return superstarCount;
    }

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedBoost.class != o.getClass()) {
            return false;
        }
        FeedBoost feedBoost = (FeedBoost) o;
        // Two boosts are equal only when both fields match under StringUtils.equal. The exact
        // getClass check above means a subclass instance never matches.
        return StringUtils.equal(this.latestCommentId, feedBoost.latestCommentId) &&
                StringUtils.equal(this.superstarCount, feedBoost.superstarCount);
    }

    @Override
    public int hashCode() {
        // This hashes the same two fields that equals compares. Keep both methods in step when
        // adding a field.
        return StringUtils.hash(latestCommentId,superstarCount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeedBoost {\n");

        sb.append("    latestCommentId: ").append(toIndentedString(latestCommentId)).append("\n");
        sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // This indents each line after the first by four spaces, so a multi-line value nests under
        // its label.
        return o.toString().replace("\n", "\n    ");
    }

}
