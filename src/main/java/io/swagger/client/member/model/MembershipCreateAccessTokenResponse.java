package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a create-token call; the tokens are in data.
 */
public class MembershipCreateAccessTokenResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public MembershipAccessTokenResponse data = null;

  @SerializedName("message")
  public String message = null;

  public MembershipAccessTokenResponse getData() {
    return data;
  }
}
