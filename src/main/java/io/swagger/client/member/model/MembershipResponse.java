package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the membership calls that answer with no data.
 */
public class MembershipResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @Override
  public String toString() {
    return "class MembershipResponse {\n    code: " + code + "\n    message: " + message + "\n}";
  }
}
