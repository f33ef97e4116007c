package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a pin-code request (by SMS or by voice call) for a phone number.
 */
public class MembershipPhoneVerificationRequest {

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  public MembershipPhoneVerificationRequest forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public MembershipPhoneVerificationRequest phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  public MembershipPhoneVerificationRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }
}
