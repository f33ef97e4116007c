/*
 * Wraps a single MembershipUserPreference in a response envelope with a numeric code and a
 * message, each mapped from JSON by Gson. All three fields start null and can be set by field, by
 * setter or by chained method. toString nests the preference's own multi-line toString output,
 * re-indented so it sits under the data line.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MembershipUserPreferenceResponse {
  /**
   * This is a boxed Integer, so a missing code stays null; unbox it only after a null check.
   */
  @SerializedName("code")
  public Integer code = null;

  /**
   * Holds a single preference; it is null when the JSON had no data key or the caller never set
   * it.
   */
  @SerializedName("data")
  public MembershipUserPreference data = null;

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

  public MembershipUserPreferenceResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public MembershipUserPreference getData() {
    return data;
  }

  public MembershipUserPreferenceResponse data(MembershipUserPreference data) {
    this.data = data;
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

  public MembershipUserPreferenceResponse message(String message) {
    this.message = message;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only an instance of exactly this class can be equal; the class test also guards the cast
    // below.
    if (o == null || MembershipUserPreferenceResponse.class != o.getClass()) {
      return false;
    }
    MembershipUserPreferenceResponse membership = (MembershipUserPreferenceResponse) o;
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
    sb.append("class MembershipUserPreferenceResponse {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    // The nested preference's multi-line text is re-indented by toIndentedString. With key k, this
    // prints "    data: class MembershipUserPreference {", then "        preferenceKey: k" at
    // eight spaces, and the closing brace at four.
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

  public void setData(MembershipUserPreference data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
