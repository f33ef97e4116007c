/*
 * Holds two optional profile values, a nick name and a user icon string, each mapped to a JSON key
 * by Gson. Neither getter is marked required, so either field may stay null. Values are set
 * through chained methods, setters or the public fields, and equals, hashCode and toString all use
 * both fields.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class UpdateMemberMe {

  @SerializedName("nickName")
  public String nickName = null;

  @SerializedName("userIcon")
  public String userIcon = null;

  /**
   * Chained form of setNickName that returns this, so new UpdateMemberMe().nickName(n).userIcon(u)
   * builds both values at once.
   */
  public UpdateMemberMe nickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

   /**
   * a member's nick name
   * @return nickName
  **/
  @ApiModelProperty(value = "a member's nick name")
  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public UpdateMemberMe userIcon(String userIcon) {
    this.userIcon = userIcon;
    return this;
  }

   /**
   * The user's portrait.
   * @return userIcon
  **/
  @ApiModelProperty(value = "The user's portrait.")
  public String getUserIcon() {
    return userIcon;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match means a subclass instance is never equal to an UpdateMemberMe.
    if (o == null || UpdateMemberMe.class != o.getClass()) {
      return false;
    }
    UpdateMemberMe updateMemberMe = (UpdateMemberMe) o;
    return StringUtils.equal(this.nickName, updateMemberMe.nickName) &&
        StringUtils.equal(this.userIcon, updateMemberMe.userIcon);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so the two methods stay in step only while
    // both lists match.
    return StringUtils.hash(nickName, userIcon);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateMemberMe {\n");
    
    sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
    sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For example, a value a, newline, b becomes a, newline, four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }
}
