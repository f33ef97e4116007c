package io.swagger.client.member.api;

import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.member.model.MembershipResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for sign-in under "membership/v1/": tokens and phone pin codes. Each method
 * only builds a Call.
 */
public interface AuthApi {
  /**
   * Create an access token (third-party sign-in, phone pin code or refresh token).
   */
  @Headers({"Content-Type:application/json"})
  @POST("auth/tokens")
  Call<MembershipCreateAccessTokenResponse> createToken(@Body MembershipAccessTokenRequest body);

  /**
   * Send a pin code to a phone number by SMS.
   */
  @Headers({"Content-Type:application/json"})
  @POST("auth/phonepincodes")
  Call<MembershipResponse> createPhonePincode(@Body MembershipPhoneVerificationRequest body);

  /**
   * Send a pin code to a phone number by a voice call.
   */
  @Headers({"Content-Type:application/json"})
  @POST("auth/pincodephonecalls")
  Call<MembershipResponse> sendPhoneVerificationPincodeByVoiceCall(@Body MembershipPhoneVerificationRequest body);

  /**
   * Check a pin code sent to a phone number.
   */
  @Headers({"Content-Type:application/json"})
  @POST("auth/pincodeverifications")
  Call<MembershipResponse> verificationPincode(@Body MembershipPincodeVerificationRequest body);
}
