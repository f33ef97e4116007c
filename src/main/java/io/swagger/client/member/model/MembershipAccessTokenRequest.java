package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a create-token request: the forum, the grant and what the grant needs (a third-party
 * access token, a refresh token, or a phone number with its pin code), and the device.
 */
public class MembershipAccessTokenRequest {

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("grantType")
  public GrantTypeEnum grantType = null;

  @SerializedName("accessToken")
  public String accessToken = null;

  @SerializedName("refreshToken")
  public String refreshToken = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("pincode")
  public String pincode = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  public MembershipAccessTokenRequest forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public MembershipAccessTokenRequest grantType(GrantTypeEnum grantType) {
    this.grantType = grantType;
    return this;
  }

  public void setGrantType(GrantTypeEnum grantType) {
    this.grantType = grantType;
  }

  public MembershipAccessTokenRequest accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public MembershipAccessTokenRequest phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  public MembershipAccessTokenRequest pincode(String pincode) {
    this.pincode = pincode;
    return this;
  }

  public MembershipAccessTokenRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }

  /**
   * How the user signs in; each constant is sent as its own name.
   */
  public enum GrantTypeEnum {
    @SerializedName("FACEBOOK") FACEBOOK,
    @SerializedName("GOOGLE") GOOGLE,
    @SerializedName("PHONE") PHONE,
    @SerializedName("SMS") SMS,
    @SerializedName("REFRESH_TOKEN") REFRESH_TOKEN
  }
}
