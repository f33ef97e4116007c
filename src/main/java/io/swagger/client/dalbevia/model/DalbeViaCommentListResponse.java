/*
 * Wraps comment results: the main comment list, a second list of top fans' comments, and the
 * current user's own boost flag and superstar count. Both lists start null and are created on
 * demand by the add...Item methods, while the flag and count start at false and 0. equals and
 * hashCode cover all four fields. toString prints each list through its own toString, with extra
 * indentation for any multi-line output.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DalbeViaCommentListResponse {

  /**
   * A null list and an empty list are different states here. equals treats them as unequal, and
   * toString prints "null" for one and "[]" for the other.
   */
  @SerializedName("commentList")
  public List<DalbeViaComment> commentList = null;

  @SerializedName("topFanComments")
  public List<DalbeViaComment> topFanComments = null;

  /**
   * selfBoosted and selfSuperstarCount also appear on DalbeViaCommentMeta. Here they default to
   * false and 0.
   */
  @SerializedName("selfBoosted")
  public Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  public Integer selfSuperstarCount = 0;

  
  /**
   * The list of the comments
   * @return commentList
  **/
  @ApiModelProperty(value = "The list of the comments")
  public List<DalbeViaComment> getCommentList() {
    return commentList;
  }

  /**
   * Keeps the caller's list object itself, not a copy. Later calls to addCommentListItem write
   * into that same list, so it must support add.
   */
  public void setCommentList(List<DalbeViaComment> commentList) {
    this.commentList = commentList;
  }

  public DalbeViaCommentListResponse commentList(List<DalbeViaComment> commentList) {
    this.commentList = commentList;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so calling this on a fresh response yields a one-element
   * list. A null item is added as is.
   */
  public DalbeViaCommentListResponse addCommentListItem(DalbeViaComment commentListItem) {
    if (this.commentList == null) {
      this.commentList = new ArrayList<DalbeViaComment>();
    }
    this.commentList.add(commentListItem);
    return this;
  }

  /**
   * The list of the comments of those top fans
   * @return topFanComments
  **/
  @ApiModelProperty(value = "The list of the comments of those top fans")
  public List<DalbeViaComment> getTopFanComments() {
    return topFanComments;
  }

  public void setTopFanComments(List<DalbeViaComment> topFanComments) {
    this.topFanComments = topFanComments;
  }

  public DalbeViaCommentListResponse topFanComments(List<DalbeViaComment> topFanComments) {
    this.topFanComments = topFanComments;
    return this;
  }

  /**
   * Uses the same lazy creation as addCommentListItem but on its own list, so top-fan comments
   * never land in commentList.
   */
  public DalbeViaCommentListResponse addTopFanCommentsItem(DalbeViaComment topFanCommentsItem) {
    if (this.topFanComments == null) {
      this.topFanComments = new ArrayList<DalbeViaComment>();
    }
    this.topFanComments.add(topFanCommentsItem);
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

  public DalbeViaCommentListResponse selfBoosted(Boolean selfBoosted) {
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

  public DalbeViaCommentListResponse selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaCommentListResponse.class != o.getClass()) {
      return false;
    }
    DalbeViaCommentListResponse dalbeViaCommentListResponse = (DalbeViaCommentListResponse) o;
    // List equality depends on order. The same two comments in swapped order make two responses
    // unequal, and they also change hashCode.
    return Objects.equals(commentList, dalbeViaCommentListResponse.commentList) &&
        Objects.equals(topFanComments, dalbeViaCommentListResponse.topFanComments) &&
        Objects.equals(selfBoosted, dalbeViaCommentListResponse.selfBoosted) &&
        Objects.equals(selfSuperstarCount, dalbeViaCommentListResponse.selfSuperstarCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(commentList, topFanComments, selfBoosted, selfSuperstarCount);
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
    sb.append("class DalbeViaCommentListResponse {\n");
    sb.append("    commentList: ").append(toIndentedString(commentList)).append("\n");
    sb.append("    topFanComments: ").append(toIndentedString(topFanComments)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
