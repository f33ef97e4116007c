/*
 * A response envelope whose data maps string keys to MembershipUserPreference entries, alongside a
 * numeric code and a message, all mapped from JSON by Gson. The map can be replaced whole through
 * data or setData, or grown one entry at a time with putDataItem, which creates it on first use.
 * equals, hashCode and toString each include the code, the map and the message.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

public class MembershipUserPreferencesResponse {
  @SerializedName("code")
  public Integer code = null;

  /**
   * This stays null until set. getData returns this same map object, so changes made through it
   * show up in this response.
   */
  @SerializedName("data")
  public Map<String, MembershipUserPreference> data = null;

  @SerializedName("message")
  public String message = null;

  /**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  public MembershipUserPreferencesResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public Map<String, MembershipUserPreference> getData() {
    return data;
  }

  public MembershipUserPreferencesResponse data(Map<String, MembershipUserPreference> data) {
    this.data = data;
    return this;
  }

  /**
   * Adds or replaces one entry and returns this for chaining. As with Map.put, a key that is
   * already present has its old preference overwritten.
   */
  public MembershipUserPreferencesResponse putDataItem(String key, MembershipUserPreference dataItem) {
    if (this.data == null) {
      // The map is created lazily, so putDataItem works on a fresh instance. A map passed in
      // earlier through data or setData is reused rather than replaced, so that caller's own map
      // receives the new entry.
      this.data = new HashMap<>();
    }
    this.data.put(key, dataItem);
    return this;
  }

  /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public MembershipUserPreferencesResponse message(String message) {
    this.message = message;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipUserPreferencesResponse.class != o.getClass()) {
      return false;
    }
    MembershipUserPreferencesResponse membership = (MembershipUserPreferencesResponse) o;
    // Besides the class check above, all three fields must pass StringUtils.equal, the whole map
    // being compared as one value.
    return StringUtils.equal((Object)this.code, (Object)membership.code) &&
            StringUtils.equal(this.data, membership.data) &&
            StringUtils.equal((Object)this.message, (Object)membership.message);
  }

  @Override
  public int hashCode() {
    return StringUtils.hash(code, data, message);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipUserPreferencesResponse {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    // The map prints through its own toString, with the nested preference lines indented four more
    // spaces. For a HashMap created by putDataItem, entries come out in hash order, not insertion
    // order.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public void setData(Map<String, MembershipUserPreference> data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
