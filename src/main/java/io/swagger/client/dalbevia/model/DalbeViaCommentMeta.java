/*
 * Holds per-comment statistics: a score, a reply count, a list of top DalbeViaReply items, and the
 * current user's boost flag and superstar count for that comment. Scalars start at zero or false,
 * and the reply list stays null until it is set or filled by addTopRepliesItem. It is reached
 * through DalbeViaComment.meta, whose toString indents this class's output one level.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DalbeViaCommentMeta {

  /**
   * Double allows fractional scores. equals uses Double.equals, under which 0.0 and -0.0 differ
   * and NaN equals NaN.
   */
  @SerializedName("score")
  public Double score = 0.0d;

  /**
   * Nothing here ties replyCount to topReplies.size(). A comment can report 12 replies while
   * listing only a few.
   */
  @SerializedName("replyCount")
  public Integer replyCount = 0;

  @SerializedName("topReplies")
  public List<DalbeViaReply> topReplies = null;

  @SerializedName("selfBoosted")
  public Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  public Integer selfSuperstarCount = 0;

  
  /**
   * The current score of this comment.
   * @return score
  **/
  @ApiModelProperty(value = "The current score of this comment.")
  public Double getScore() {
    return score;
  }

  public void setScore(Double score) {
    this.score = score;
  }

  public DalbeViaCommentMeta score(Double score) {
    this.score = score;
    return this;
  }

  /**
   * The count of replies.
   * @return replyCount
  **/
  @ApiModelProperty(value = "The count of replies.")
  public Integer getReplyCount() {
    return replyCount;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }

  public DalbeViaCommentMeta replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

  /**
   * Get topReplies
   * @return topReplies
  **/
  @ApiModelProperty(value = "")
  public List<DalbeViaReply> getTopReplies() {
    return topReplies;
  }

  public void setTopReplies(List<DalbeViaReply> topReplies) {
    this.topReplies = topReplies;
  }

  public DalbeViaCommentMeta topReplies(List<DalbeViaReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }

  /**
   * Creates an ArrayList the first time an item is added. If topReplies was set from outside, the
   * item goes into that caller's list, which must accept add.
   */
  public DalbeViaCommentMeta addTopRepliesItem(DalbeViaReply topRepliesItem) {
    if (this.topReplies == null) {
      this.topReplies = new ArrayList<DalbeViaReply>();
    }
    this.topReplies.add(topRepliesItem);
    return this;
  }

  /**
   * Indicate whether the current has boosted himself / herself or not.
   * @return selfBoosted
  **/
  @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return selfBoosted;
  }

  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }

  public DalbeViaCommentMeta selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  /**
   * The superstar count of the current user.
   * @return selfSuperstarCount
  **/
  @ApiModelProperty(value = "The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }

  public DalbeViaCommentMeta selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaCommentMeta.class != o.getClass()) {
      return false;
    }
    DalbeViaCommentMeta dalbeViaCommentMeta = (DalbeViaCommentMeta) o;
    // All five fields must match. Two metas that are equal in every field except the order of
    // topReplies are unequal, because List.equals depends on order.
    return Objects.equals(score, dalbeViaCommentMeta.score) &&
        Objects.equals(replyCount, dalbeViaCommentMeta.replyCount) &&
        Objects.equals(topReplies, dalbeViaCommentMeta.topReplies) &&
        Objects.equals(selfBoosted, dalbeViaCommentMeta.selfBoosted) &&
        Objects.equals(selfSuperstarCount, dalbeViaCommentMeta.selfSuperstarCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares. The score Double hashes by its bits, which
    // is consistent with Double.equals.
    return Objects.hash(score, replyCount, topReplies, selfBoosted, selfSuperstarCount);
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaCommentMeta {\n");
    sb.append("    score: ").append(toIndentedString(score)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    sb.append("    topReplies: ").append(toIndentedString(topReplies)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
