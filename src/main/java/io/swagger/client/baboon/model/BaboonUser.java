/*
 * Describes one user in search output: a numeric id, a display name, a portrait address and two
 * account-kind flags, each mapped by Gson to its JSON key. Values are set through fluent methods
 * that return this or through plain setters; all fields are public and start null. Equality and
 * hashing read all five fields, not just userId.
 */
package io.swagger.client.baboon.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class BaboonUser {

  @SerializedName("userId")
  public Long userId = null;

  @SerializedName("displayName")
  public String displayName = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  /**
   * A boxed Boolean that starts at null, so a record can hold true, false or no value; unboxing it
   * to boolean without a null check throws NullPointerException.
   */
  @SerializedName("isArtist")
  public Boolean isArtist = null;

  @SerializedName("isSuperFan")
  public Boolean isSuperFan = null;

  /**
   * Writes null as the text null and indents every following line by four spaces, matching the
   * layout of the other model classes.
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public BaboonUser displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass never equals a BaboonUser.
    if (o == null || BaboonUser.class != o.getClass()) {
      return false;
    }
    BaboonUser baboonUser = (BaboonUser) o;
    return StringUtils.equal(userId, baboonUser.userId) &&
        StringUtils.equal(displayName, baboonUser.displayName) &&
        StringUtils.equal(portraitUrl, baboonUser.portraitUrl) &&
        StringUtils.equal(isArtist, baboonUser.isArtist) &&
        StringUtils.equal(isSuperFan, baboonUser.isSuperFan);
  }

   /**
   * the display name
   * @return displayName
  **/
  @ApiModelProperty(value = "the display name")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public BaboonUser isArtist(Boolean isArtist) {
    this.isArtist = isArtist;
    return this;
  }

   /**
   * if the user ID is an app admin account
   * @return isArtist
  **/
  @ApiModelProperty(value = "if the user ID is an app admin account")
  public Boolean getIsArtist() {
    return isArtist;
  }

  public void setIsArtist(Boolean isArtist) {
    this.isArtist = isArtist;
  }

  public BaboonUser isSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
    return this;
  }

   /**
   * if the user ID is a super fan account
   * @return isSuperFan
  **/
  @ApiModelProperty(value = "if the user ID is a super fan account")
  public Boolean getIsSuperFan() {
    return isSuperFan;
  }

  public void setIsSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
  }

  public BaboonUser portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

   /**
   * the user&#39;s portriat image
   * @return portraitUrl
  **/
  @ApiModelProperty(value = "the user's portriat image")
  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public BaboonUser userId(Long userId) {
    this.userId = userId;
    return this;
  }

   /**
   * the memberProfileId
   * @return userId
  **/
  @ApiModelProperty(value = "the memberProfileId")
  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals; adding a field to one without the other would let equal
    // users hash differently.
    return StringUtils.hash(userId, displayName, portraitUrl, isArtist, isSuperFan);
  }

  @Override
  public String toString() {
    // Builds one line per field in declaration order, with each value passed through
    // toIndentedString before the next label is appended.
    StringBuilder sb = StringUtil.begin("class BaboonUser {\n", "    userId: ");
    StringUtil.append(sb, toIndentedString(userId), "\n", "    displayName: ");
    StringUtil.append(sb, toIndentedString(displayName), "\n", "    portraitUrl: ");
    StringUtil.append(sb, toIndentedString(portraitUrl), "\n", "    isArtist: ");
    StringUtil.append(sb, toIndentedString(isArtist), "\n", "    isSuperFan: ");
    return StringUtil.finish(sb, toIndentedString(isSuperFan), "\n", "}");
  }
}
