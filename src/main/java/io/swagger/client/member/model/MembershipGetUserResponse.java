package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the user calls; the user is in data.
 */
public class MembershipGetUserResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public MembershipUser data = null;

  @SerializedName("message")
  public String message = null;

  public MembershipUser getData() {
    return data;
  }
}
