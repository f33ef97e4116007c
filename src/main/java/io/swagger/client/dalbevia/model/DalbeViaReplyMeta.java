/*
 * Carries per-reply figures for the current user: a score, whether they boosted it, and their
 * superstar count, mapped to JSON keys by @SerializedName. All three fields start non-null (0.0,
 * false, 0). A meta built with new, or parsed from JSON without one of these keys, therefore reads
 * as zero or false rather than null. DalbeViaReply holds one of these in its meta field and prints
 * it through this toString. Builder methods return this, and setters make the same assignment
 * without returning anything.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class DalbeViaReplyMeta {

    /**
     * score is a boxed Double that starts at 0D. Passing null to score(...) or setScore(...)
     * stores null, and unboxing that into a double throws NullPointerException.
     */
    @SerializedName("score")
    public Double score = 0D;

    @SerializedName("selfBoosted")
    public Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    public Integer selfSuperstarCount = 0;

    public DalbeViaReplyMeta score(Double score) {
        this.score = score;
        return this;
    }

    @ApiModelProperty("The current score of this reply.")
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public DalbeViaReplyMeta selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    /**
     * This matches the selfBoosted field in DalbeViaReplyListResponse. The two are separate copies,
     * and nothing here keeps them in step.
     */
    @ApiModelProperty("Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public DalbeViaReplyMeta selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    @ApiModelProperty("The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaReplyMeta dalbeViaReplyMeta = (DalbeViaReplyMeta) o;
        // Checks score, selfBoosted and selfSuperstarCount in that order. hashCode passes the same
        // three fields, so a field added to one method must be added to the other.
        return StringUtils.equal(this.score, dalbeViaReplyMeta.score) &&
                StringUtils.equal(this.selfBoosted, dalbeViaReplyMeta.selfBoosted) &&
                StringUtils.equal(this.selfSuperstarCount, dalbeViaReplyMeta.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(score, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaReplyMeta {\n");

        sb.append("    score: ").append(toIndentedString(score)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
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
        // Each line break in a value's printout gains four spaces, so values that print over
        // several lines stay indented under their label.
        return o.toString().replace("\n", "\n    ");
    }
}
