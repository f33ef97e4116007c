/*
 * Wraps one comment id as the data part of a comment-creation response, read by Gson from the JSON
 * key "commentId". The id starts null and stays null when the key is absent. It can be set
 * directly, through the chaining commentId(...) or through setCommentId. equals, hashCode and
 * toString all rest on this single field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class FeedCreateCommentResponseData  {
    /**
     * This is a Long box, so a null id must be checked before it is unboxed to long.
     */
    @SerializedName("commentId")
    public Long commentId = null;

    public FeedCreateCommentResponseData commentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

    /**
     * the comment id
     * @return commentId
     **/
    @ApiModelProperty(value = "the comment id")
    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedCreateCommentResponseData.class != o.getClass()) {
            return false;
        }
        FeedCreateCommentResponseData feedCreateCommentResponseData = (FeedCreateCommentResponseData) o;
        // Two data objects are equal exactly when their comment ids match under StringUtils.equal.
        return StringUtils.equal(this.commentId, feedCreateCommentResponseData.commentId);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(commentId);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeedCreateCommentResponseData {\n");

        // For an id of 7 this prints "    commentId: 7", and it prints "    commentId: null" when
        // the id is unset.
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
