/*
 * Holds the body that AuthApi.verificationPincode posts; each fluent setter stores one field and
 * returns this, so a request is built in one chain, and Gson writes each field under its own key.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a pin-code check: the phone number and the pin code sent to it.
 */
public class MembershipPincodeVerificationRequest {

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  /**
   * The pin code that was sent to phoneNumber by SMS or by voice call.
   */
  @SerializedName("pincode")
  public String pincode = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  public MembershipPincodeVerificationRequest forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public MembershipPincodeVerificationRequest phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  public MembershipPincodeVerificationRequest pincode(String pincode) {
    this.pincode = pincode;
    return this;
  }

  public MembershipPincodeVerificationRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }
}
