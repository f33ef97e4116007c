/*
 * Models one comment on a forum post as a Gson-mapped object. It holds the forum, post and comment
 * ids, a creation time, a reply count, the author, the message context and a list of top replies.
 * Fields can be set directly, through chaining setters that return this, or through void setters.
 * addTopRepliesItem grows the reply list and creates it on first use. equals and hashCode walk all
 * eight fields, so the nested author, context and reply list take part in the comparison. toString
 * prints each field on its own line with nested objects indented.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Feed comment object, that contains all the information of the comment
 */
@ApiModel(description = "Feed comment object, that contains all the information of the comment")
public class FeedComment {

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("postId")
  public Long postId = null;

  @SerializedName("commentId")
  public Long commentId = null;

  @SerializedName("createdAt")
  public DateTime createdAt = null;

  /**
   * Unlike the other fields this starts at 0 rather than null, so a comment whose JSON has no
   * replyCount key reads as having zero replies.
   */
  @SerializedName("replyCount")
  public Integer replyCount = 0;

  @SerializedName("author")
  public FeedStarUser author = null;

  @SerializedName("context")
  public FeedMessageContext context = null;

  /**
   * This stays null until it is set or until addTopRepliesItem adds a first entry. Code reading it
   * must handle null as well as an empty list.
   */
  @SerializedName("topReplies")
  public List<FeedReply> topReplies = null;

  public FeedComment forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

   /**
   * the id of the forum.
   * @return forumId
  **/
  @ApiModelProperty("the id of the forum.")
  public String getForumId() {
    return forumId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public FeedComment postId(Long postId) {
    this.postId = postId;
    return this;
  }

   /**
   * the id of the post
   * @return postId
  **/
  @ApiModelProperty("the id of the post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public FeedComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

   /**
   * the id of the comment
   * @return commentId
  **/
  @ApiModelProperty("the id of the comment")
  public Long getCommentId() {
    return commentId;
  }

  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }

  public FeedComment createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public FeedComment replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

   /**
   * the reply count of this comment
   * @return replyCount
  **/
  @ApiModelProperty("the reply count of this comment")
  public Integer getReplyCount() {
    return replyCount;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }

  public FeedComment author(FeedStarUser author) {
    this.author = author;
    return this;
  }

   /**
   * Get author
   * @return author
  **/
  @ApiModelProperty(value = "")
  public FeedStarUser getAuthor() {
    return author;
  }

  public void setAuthor(FeedStarUser author) {
    this.author = author;
  }

  public FeedComment context(FeedMessageContext context) {
    this.context = context;
    return this;
  }

   /**
   * Get context
   * @return context
  **/
  @ApiModelProperty(value = "")
  public FeedMessageContext getContext() {
    return context;
  }

  public void setContext(FeedMessageContext context) {
    this.context = context;
  }

  /**
   * This stores the caller's list itself, not a copy, so later changes to that list show through
   * this comment. addTopRepliesItem also appends into that same list, so if the list cannot be
   * modified, its add call throws.
   */
  public FeedComment topReplies(List<FeedReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }

  public FeedComment addTopRepliesItem(FeedReply topRepliesItem) {
    // The ArrayList is created lazily on the first add. Starting from null and adding one reply
    // therefore yields a one-element list. The item itself is not checked, so a null reply is
    // stored as given.
    if (this.topReplies == null) {
      this.topReplies = new ArrayList<>();
    }
    this.topReplies.add(topRepliesItem);
    return this;
  }

   /**
   * the top replies in the comment.
   * @return topReplies
  **/
  @ApiModelProperty( value = "the top replies in the comment.")
  public List<FeedReply> getTopReplies() {
    return topReplies;
  }

  public void setTopReplies(List<FeedReply> topReplies) {
    this.topReplies = topReplies;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedComment.class != o.getClass()) {
      return false;
    }
    FeedComment feedComment = (FeedComment) o;
    // All eight fields are compared in declaration order through StringUtils.equal, stopping at
    // the first mismatch. topReplies is passed as a whole list rather than element by element.
    return StringUtils.equal(this.forumId, feedComment.forumId) &&
        StringUtils.equal(this.postId, feedComment.postId) &&
        StringUtils.equal(this.commentId, feedComment.commentId) &&
        StringUtils.equal(this.createdAt, feedComment.createdAt) &&
        StringUtils.equal(this.replyCount, feedComment.replyCount) &&
        StringUtils.equal(this.author, feedComment.author) &&
        StringUtils.equal(this.context, feedComment.context) &&
        StringUtils.equal(this.topReplies, feedComment.topReplies);
  }

  @Override
  public int hashCode() {
    // This hashes the same eight fields that equals compares, including the nested author, context
    // and reply list.
    return StringUtils.hash(forumId,postId,commentId,createdAt,replyCount,author,context,topReplies);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedComment {\n");
    
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    sb.append("    author: ").append(toIndentedString(author)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    // The reply list prints through its own toString, and each reply's line breaks are then
    // indented, so a nested reply's lines sit under this label.
    sb.append("    topReplies: ").append(toIndentedString(topReplies)).append("\n");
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
    // Only line breaks get the extra four spaces, so a single-line value such as an id prints
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
