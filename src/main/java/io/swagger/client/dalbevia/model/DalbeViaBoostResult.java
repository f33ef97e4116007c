/*
 * Carries the outcome of a boost: the echoed target and requested count, the stars deducted, the
 * stars remaining, a status code, the stars required and any shortfall. Every field starts at zero
 * rather than null. A result built with no arguments, or read by Gson from JSON that omits a key,
 * therefore reports 0 for that value instead of null. Fluent setters return the same instance for
 * chaining. equals, hashCode and toString each walk all seven fields in one fixed order.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaBoostResult {

  @SerializedName("targetUserId")
  public Long targetUserId = 0L;

  @SerializedName("superStarCount")
  public Integer superStarCount = 0;

  @SerializedName("decutStar")
  public Integer decutStar = 0;

  /**
   * remainingStar is the only Long among the star counts, and the others are Integer. Comparing it
   * with decutStar or requiredStar needs unboxed values, because
   * Long.valueOf(5).equals(Integer.valueOf(5)) is false.
   */
  @SerializedName("remainingStar")
  public Long remainingStar = 0L;

  /**
   * resp defaults to 0 like the other fields, so a result whose status key is missing cannot be
   * told apart from one that carried 0.
   */
  @SerializedName("resp")
  public Integer resp = 0;

  @SerializedName("requiredStar")
  public Integer requiredStar = 0;

  /**
   * Nothing here derives lackStar from requiredStar and remainingStar. It holds only what was set
   * or deserialized.
   */
  @SerializedName("lackStar")
  public Integer lackStar = 0;

  
  /**
   * The memberAppProfileId of the boost target
   * @return targetUserId
  **/
  @ApiModelProperty(value = "The memberAppProfileId of the boost target")
  public Long getTargetUserId() {
    return targetUserId;
  }

  /**
   * Setters accept null, which overwrites the zero default. Getters can therefore still return
   * null, and unboxing that value throws NullPointerException.
   */
  public void setTargetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
  }

  public DalbeViaBoostResult targetUserId(Long targetUserId) {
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

  public DalbeViaBoostResult superStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
    return this;
  }

  /**
   * The star count which is used to boost.
   * @return decutStar
  **/
  @ApiModelProperty(value = "The star count which is used to boost.")
  public Integer getDecutStar() {
    return decutStar;
  }

  public void setDecutStar(Integer decutStar) {
    this.decutStar = decutStar;
  }

  public DalbeViaBoostResult decutStar(Integer decutStar) {
    this.decutStar = decutStar;
    return this;
  }

  /**
   * The remaining star count after this operation.
   * @return remainingStar
  **/
  @ApiModelProperty(value = "The remaining star count after this operation.")
  public Long getRemainingStar() {
    return remainingStar;
  }

  public void setRemainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
  }

  public DalbeViaBoostResult remainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
    return this;
  }

  /**
   * The response status.
   * @return resp
  **/
  @ApiModelProperty(value = "The response status.")
  public Integer getResp() {
    return resp;
  }

  public void setResp(Integer resp) {
    this.resp = resp;
  }

  public DalbeViaBoostResult resp(Integer resp) {
    this.resp = resp;
    return this;
  }

  /**
   * The required star count of this request.
   * @return requiredStar
  **/
  @ApiModelProperty(value = "The required star count of this request.")
  public Integer getRequiredStar() {
    return requiredStar;
  }

  public void setRequiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
  }

  public DalbeViaBoostResult requiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
    return this;
  }

  /**
   * If the user has no enough star count for this request, show the lack of star count
   * @return lackStar
  **/
  @ApiModelProperty(value = "If the user has no enough star count for this request, show the lack of star count")
  public Integer getLackStar() {
    return lackStar;
  }

  public void setLackStar(Integer lackStar) {
    this.lackStar = lackStar;
  }

  public DalbeViaBoostResult lackStar(Integer lackStar) {
    this.lackStar = lackStar;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaBoostResult.class != o.getClass()) {
      return false;
    }
    DalbeViaBoostResult dalbeViaBoostResult = (DalbeViaBoostResult) o;
    // Compares boxed values field by field in declaration order and stops at the first mismatch.
    // Two results that differ only in lackStar, say 0 versus 3, are unequal.
    return Objects.equals(targetUserId, dalbeViaBoostResult.targetUserId) &&
        Objects.equals(superStarCount, dalbeViaBoostResult.superStarCount) &&
        Objects.equals(decutStar, dalbeViaBoostResult.decutStar) &&
        Objects.equals(remainingStar, dalbeViaBoostResult.remainingStar) &&
        Objects.equals(resp, dalbeViaBoostResult.resp) &&
        Objects.equals(requiredStar, dalbeViaBoostResult.requiredStar) &&
        Objects.equals(lackStar, dalbeViaBoostResult.lackStar);
  }

  @Override
  public int hashCode() {
    // Covers the same seven fields as equals. Adding a field to one method but not the other would
    // break lookups when results are used as HashMap keys.
    return Objects.hash(targetUserId, superStarCount, decutStar, remainingStar, resp, requiredStar, lackStar);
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
    sb.append("class DalbeViaBoostResult {\n");
    sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
    sb.append("    decutStar: ").append(toIndentedString(decutStar)).append("\n");
    sb.append("    remainingStar: ").append(toIndentedString(remainingStar)).append("\n");
    sb.append("    resp: ").append(toIndentedString(resp)).append("\n");
    sb.append("    requiredStar: ").append(toIndentedString(requiredStar)).append("\n");
    sb.append("    lackStar: ").append(toIndentedString(lackStar)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
