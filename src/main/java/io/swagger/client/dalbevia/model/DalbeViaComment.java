/*
 * Models one comment on a post: its ids, the author as a DalbeViaUser, its body as a
 * DalbeViaContent, a DalbeViaCommentMeta with score and replies, and creation and update times.
 * The nested objects start null and the two times start at 0, so an instance built without
 * arguments has no author, body or meta until they are set. Each property has a getter, a void
 * setter and a fluent setter returning this. equals and hashCode use all seven fields, and
 * toString nests the child objects' own output with extra indentation.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaComment {

  /**
   * postId and commentId start null. An instance whose ids are never assigned carries no ids,
   * so Gson leaves them out when serializing.
   */
  @SerializedName("postId")
  public Long postId = null;

  @SerializedName("commentId")
  public Long commentId = null;

  @SerializedName("user")
  public DalbeViaUser user = null;

  @SerializedName("content")
  public DalbeViaContent content = null;

  @SerializedName("meta")
  public DalbeViaCommentMeta meta = null;

  /**
   * The times start at 0L, not null, so an unset time reads as 0. The unit of the number is not
   * fixed by this class.
   */
  @SerializedName("createTime")
  public Long createTime = 0L;

  @SerializedName("lastUpdateTime")
  public Long lastUpdateTime = 0L;

  
  /**
   * ID for this post
   * @return postId
  **/
  @ApiModelProperty(value = "ID for this post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public DalbeViaComment postId(Long postId) {
    this.postId = postId;
    return this;
  }

  /**
   * ID for this comment
   * @return commentId
  **/
  @ApiModelProperty(value = "ID for this comment")
  public Long getCommentId() {
    return commentId;
  }

  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }

  public DalbeViaComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public DalbeViaUser getUser() {
    return user;
  }

  /**
   * Stores the given reference itself. Later changes made to that DalbeViaUser through another
   * reference show up in this comment and affect its equals result.
   */
  public void setUser(DalbeViaUser user) {
    this.user = user;
  }

  public DalbeViaComment user(DalbeViaUser user) {
    this.user = user;
    return this;
  }

  /**
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public DalbeViaContent getContent() {
    return content;
  }

  public void setContent(DalbeViaContent content) {
    this.content = content;
  }

  public DalbeViaComment content(DalbeViaContent content) {
    this.content = content;
    return this;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public DalbeViaCommentMeta getMeta() {
    return meta;
  }

  public void setMeta(DalbeViaCommentMeta meta) {
    this.meta = meta;
  }

  public DalbeViaComment meta(DalbeViaCommentMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * The creation time of this comment.
   * @return createTime
  **/
  @ApiModelProperty(value = "The creation time of this comment.")
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public DalbeViaComment createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * The last update time of this comment.
   * @return lastUpdateTime
  **/
  @ApiModelProperty(value = "The last update time of this comment.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public DalbeViaComment lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance never equals a DalbeViaComment.
    if (o == null || DalbeViaComment.class != o.getClass()) {
      return false;
    }
    DalbeViaComment dalbeViaComment = (DalbeViaComment) o;
    // Nested user, content and meta are compared through their own equals methods. Comment
    // equality is therefore only as deep as those classes define it.
    return Objects.equals(postId, dalbeViaComment.postId) &&
        Objects.equals(commentId, dalbeViaComment.commentId) &&
        Objects.equals(user, dalbeViaComment.user) &&
        Objects.equals(content, dalbeViaComment.content) &&
        Objects.equals(meta, dalbeViaComment.meta) &&
        Objects.equals(createTime, dalbeViaComment.createTime) &&
        Objects.equals(lastUpdateTime, dalbeViaComment.lastUpdateTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same field set that equals compares, so equal comments hash alike. This also
    // calls hashCode on each non-null nested object.
    return Objects.hash(postId, commentId, user, content, meta, createTime, lastUpdateTime);
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested value. For example, meta's "class
    // DalbeViaCommentMeta {\n    score: ..." becomes "class DalbeViaCommentMeta {\n        score:
    // ...", so its fields sit one level deeper than this comment's own fields.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaComment {\n");
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
