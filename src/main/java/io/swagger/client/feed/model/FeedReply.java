/*
 * Holds one reply's identifiers, creation time, author and message context as a plain data object
 * whose public fields Gson maps to the JSON keys named in the @SerializedName annotations. Values
 * can be set directly on the fields, through the void setters, or through same-named methods that
 * return this so calls chain, as in new FeedReply().forumId("f").postId(1L).replyId(3L). The
 * equals, hashCode and toString methods walk the same seven fields in the same order, so a field
 * added to one must be added to the other two.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.joda.time.DateTime;

@ApiModel(description = "Feed reply object, that contains all the information of the reply")
public class FeedReply {
    @SerializedName("forumId")
    public String forumId = null;
    @SerializedName("postId")
    public Long postId = null;
    @SerializedName("commentId")
    public Long commentId = null;

    @SerializedName("replyId")
    public Long replyId = null;

    @SerializedName("createdAt")
    public DateTime createdAt = null;

    @SerializedName("author")
    public FeedStarUser author = null;

    @SerializedName("context")
    public FeedMessageContext context = null;

    /**
     * Fluent setter: assigns the value, null included, without any check and returns this so
     * further setters can be chained on the same instance.
     */
    public FeedReply author(FeedStarUser author) {
        this.author = author;
        return this;
    }

    public FeedReply commentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

    public FeedReply context(FeedMessageContext context) {
        this.context = context;
        return this;
    }

    public FeedReply createdAt(DateTime createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    /**
     * Two replies are equal only when they have exactly the same runtime class and all seven
     * fields match under StringUtils.equal, so an instance of a subclass never equals a plain
     * FeedReply.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check also turns away null before the cast below, so the cast cannot
        // fail.
        if (o == null || FeedReply.class != o.getClass()) {
            return false;
        }
        FeedReply feedReply = (FeedReply) o;
        return StringUtils.equal((Object) this.forumId, (Object) feedReply.forumId) && StringUtils
                .equal((Object) this.postId, (Object) feedReply.postId) && StringUtils
                .equal((Object) this.commentId, (Object) feedReply.commentId) && StringUtils
                .equal((Object) this.replyId, (Object) feedReply.replyId) && StringUtils
                .equal((Object) this.createdAt, (Object) feedReply.createdAt) && StringUtils
                .equal(this.author, feedReply.author) && StringUtils
                .equal(this.context, feedReply.context);
    }

    public FeedReply forumId(String forumId) {
        this.forumId = forumId;
        return this;
    }

    @ApiModelProperty("")
    public FeedStarUser getAuthor() {
        return this.author;
    }

    @ApiModelProperty("the id of the comment")
    public Long getCommentId() {
        return this.commentId;
    }

    @ApiModelProperty("")
    public FeedMessageContext getContext() {
        return this.context;
    }

    @ApiModelProperty("created time in UTC")
    public DateTime getCreatedAt() {
        return this.createdAt;
    }

    @ApiModelProperty("the id of the forum.")
    public String getForumId() {
        return this.forumId;
    }

    @ApiModelProperty("the id of the post.")
    public Long getPostId() {
        return this.postId;
    }

    @ApiModelProperty("the id of the reply")
    public Long getReplyId() {
        return this.replyId;
    }

    /**
     * Hashes exactly the fields that equals compares, in the same order, so replies that are equal
     * give equal hash codes when used as map keys or set members.
     */
    @Override
    public int hashCode() {
        return StringUtils
                .hash(this.forumId, this.postId, this.commentId, this.replyId, this.createdAt, this.author, this.context);
    }

    public FeedReply postId(Long postId) {
        this.postId = postId;
        return this;
    }

    public FeedReply replyId(Long replyId) {
        this.replyId = replyId;
        return this;
    }

    public void setAuthor(FeedStarUser feedStarUser) {
        this.author = feedStarUser;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setContext(FeedMessageContext feedMessageContext) {
        this.context = feedMessageContext;
    }

    public void setCreatedAt(DateTime dateTime) {
        this.createdAt = dateTime;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one label and value per line; each value passes through
        // toIndentedString first, so a nested author or context prints its own lines indented
        // under its label.
        StringBuilder builder = StringUtil.begin("class FeedReply {\n", "    forumId: ");
        StringUtil.append(builder, toIndentedString(this.forumId), "\n", "    postId: ");
        StringUtil.append(builder, toIndentedString(this.postId), "\n", "    commentId: ");
        StringUtil.append(builder, toIndentedString(this.commentId), "\n", "    replyId: ");
        StringUtil.append(builder, toIndentedString(this.replyId), "\n", "    createdAt: ");
        StringUtil.append(builder, toIndentedString(this.createdAt), "\n", "    author: ");
        StringUtil.append(builder, toIndentedString(this.author), "\n", "    context: ");
        return StringUtil.finish(builder, toIndentedString(this.context), "\n", "}");
    }

    /**
     * Returns the literal "null" for a missing value instead of calling toString on it. Otherwise
     * it puts four spaces after every line break, so a value whose text is "a\nb" becomes "a\n
     * b" and its later lines sit one level deeper than the field labels.
     */
    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
}
