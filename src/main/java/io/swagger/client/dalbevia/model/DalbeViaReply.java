/*
 * Holds one reply to a comment on a post in the form Gson reads and writes, with each field's
 * @SerializedName giving its JSON key. The fields are public and can be set directly, through
 * setters, or through chained builder methods that return this. A reply nests a DalbeViaUser, a
 * DalbeViaContent and a DalbeViaReplyMeta. The two timestamps start at 0 rather than null, so an
 * unset time reads as 0 while the IDs and nested objects read as null. equals and hashCode both
 * pass all eight fields through StringUtils.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class DalbeViaReply {

    /**
     * The three IDs start null, so a reply built with new, or parsed from JSON that lacks
     * these keys, carries null for them.
     */
    @SerializedName("postId")
    public Long postId = null;

    @SerializedName("commentId")
    public Long commentId = null;

    @SerializedName("replyId")
    public Long replyId = null;

    @SerializedName("user")
    public DalbeViaUser user = null;


    @SerializedName("content")
    public DalbeViaContent content = null;

    @SerializedName("meta")
    public DalbeViaReplyMeta meta = null;

    /**
     * createTime and lastUpdateTime start at 0L, so a reader gets 0 rather than null when no time
     * was given. The builder methods and setters still store null if they are passed null.
     */
    @SerializedName("createTime")
    public Long createTime = 0L;

    @SerializedName("lastUpdateTime")
    public Long lastUpdateTime = 0L;

    /**
     * Each builder method assigns its value and returns this, so calls chain. For example, new
     * DalbeViaReply().postId(1L).commentId(2L).replyId(3L) sets all three IDs in one expression.
     */
    public DalbeViaReply postId(Long postId) {
        this.postId = postId;
        return this;
    }

    @ApiModelProperty("ID for this post")
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public DalbeViaReply commentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

    @ApiModelProperty("ID for this comment")
    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public DalbeViaReply replyId(Long replyId) {
        this.replyId = replyId;
        return this;
    }

    @ApiModelProperty("ID for this comment reply")
    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public DalbeViaReply user(DalbeViaUser user) {
        this.user = user;
        return this;
    }

    @ApiModelProperty("")
    public DalbeViaUser getUser() {
        return user;
    }

    public void setUser(DalbeViaUser user) {
        this.user = user;
    }

    public DalbeViaReply content(DalbeViaContent content) {
        this.content = content;
        return this;
    }

    @ApiModelProperty("")
    public DalbeViaContent getContent() {
        return content;
    }

    public void setContent(DalbeViaContent content) {
        this.content = content;
    }

    public DalbeViaReply meta(DalbeViaReplyMeta meta) {
        this.meta = meta;
        return this;
    }

    @ApiModelProperty("")
    public DalbeViaReplyMeta getMeta() {
        return meta;
    }

    public void setMeta(DalbeViaReplyMeta meta) {
        this.meta = meta;
    }

    public DalbeViaReply createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    @ApiModelProperty("The creation time of this reply.")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public DalbeViaReply lastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    @ApiModelProperty("The last update time of this reply.")
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() means a subclass instance never equals a DalbeViaReply, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaReply dalbeViaReply = (DalbeViaReply) o;
        // The && chain checks the fields in the order postId, commentId, replyId, user, content,
        // meta, createTime, lastUpdateTime. It stops at the first pair that StringUtils.equal
        // rejects.
        return StringUtils.equal(this.postId, dalbeViaReply.postId) &&
                StringUtils.equal(this.commentId, dalbeViaReply.commentId) &&
                StringUtils.equal(this.replyId, dalbeViaReply.replyId) &&
                StringUtils.equal(this.user, dalbeViaReply.user) &&
                StringUtils.equal(this.content, dalbeViaReply.content) &&
                StringUtils.equal(this.meta, dalbeViaReply.meta) &&
                StringUtils.equal(this.createTime, dalbeViaReply.createTime) &&
                StringUtils.equal(this.lastUpdateTime, dalbeViaReply.lastUpdateTime);
    }

    @Override
    public int hashCode() {
        // Passes the same eight fields that equals compares, so a field added to one method must
        // be added to the other. The fields are public, mutable and feed this hash, so a reply
        // used as a HashMap key or HashSet member should not be changed afterwards.
        return StringUtils.hash(postId, commentId, replyId, user, content, meta, createTime, lastUpdateTime);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaReply {\n");

        // Each value goes through toIndentedString, so a nested user, content or meta that prints
        // over several lines stays indented under its label.
        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
        sb.append("    replyId: ").append(toIndentedString(replyId)).append("\n");
        sb.append("    user: ").append(toIndentedString(user)).append("\n");
        sb.append("    content: ").append(toIndentedString(content)).append("\n");
        sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of failing on o.toString().
        if (o == null) {
            return "null";
        }
        // For example, a nested value that prints as "class A {\n    x: 1\n}" becomes "class A {\n
        // x: 1\n    }". Its fields then sit at 8 spaces and its closing brace at 4, under the
        // parent's labels.
        return o.toString().replace("\n", "\n    ");
    }
}
