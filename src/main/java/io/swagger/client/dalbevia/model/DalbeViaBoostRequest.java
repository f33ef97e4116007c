/*
 * Holds the two values a caller sends to ask for a boost of a target by a number of superstars, as
 * a mutable bean that Gson reads and writes through the @SerializedName keys. Plain setters and
 * fluent setters both write the same public fields, so values can be chained onto a new instance
 * or assigned in place. equals, hashCode and toString all read those same two fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaBoostRequest {

  /**
   * Both fields start as null, unlike DalbeViaBoostResult where they default to zero. Any field the
   * caller never sets stays null here.
   */
  @SerializedName("targetUserId")
  public Long targetUserId = null;

  @SerializedName("superStarCount")
  public Integer superStarCount = null;

  
  /**
   * The memberAppProfileId of the boost target
   * @return targetUserId
  **/
  @ApiModelProperty(value = "The memberAppProfileId of the boost target")
  public Long getTargetUserId() {
    return targetUserId;
  }

  public void setTargetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
  }

  /**
   * Fluent setter returning this, e.g. new
   * DalbeViaBoostRequest().targetUserId(5L).superStarCount(3).
   */
  public DalbeViaBoostRequest targetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
    return this;
  }

  /**
   * The superstar count which the user wants to boost
   * @return superStarCount
  **/
  @ApiModelProperty(value = "The superstar count which the user wants to boost")
  public Integer getSuperStarCount() {
    return superStarCount;
  }

  public void setSuperStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
  }

  public DalbeViaBoostRequest superStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaBoostRequest.class != o.getClass()) {
      return false;
    }
    DalbeViaBoostRequest dalbeViaBoostRequest = (DalbeViaBoostRequest) o;
    // Objects.equals treats two nulls as equal, so two fresh requests with nothing set compare
    // equal and also get the same hashCode.
    return Objects.equals(targetUserId, dalbeViaBoostRequest.targetUserId) &&
        Objects.equals(superStarCount, dalbeViaBoostRequest.superStarCount);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, in the same order, so equal requests always
    // produce equal hash codes.
    return Objects.hash(targetUserId, superStarCount);
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so that a multi-line nested toString lines up under its
    // field. Long and Integer text has no newline, so for these two fields only the null branch
    // changes the output.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaBoostRequest {\n");
    sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
