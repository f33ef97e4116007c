/*
 * Gson fills the two tokens and their expiry times from JSON, with each expiry held as a Joda
 * DateTime; the getters only return the fields.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * The tokens issued at sign-in or refresh, each with its expiry.
 */
public class MembershipAccessTokenResponse {

  @SerializedName("accessToken")
  public String accessToken = null;

  /**
   * Either expiry stays null when its key is absent, so compare against it only after a null
   * check.
   */
  @SerializedName("accessTokenExpiredAt")
  public DateTime accessTokenExpiredAt = null;

  @SerializedName("refreshToken")
  public String refreshToken = null;

  @SerializedName("refreshTokenExpiredAt")
  public DateTime refreshTokenExpiredAt = null;

  public String getAccessToken() {
    return accessToken;
  }

  public DateTime getAccessTokenExpiredAt() {
    return accessTokenExpiredAt;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public DateTime getRefreshTokenExpiredAt() {
    return refreshTokenExpiredAt;
  }
}
