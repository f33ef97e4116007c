package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * The star credit a user holds.
 */
public class BillingUserCredit {

  @SerializedName("userCredit")
  public Long userCredit = null;

  public Long getUserCredit() {
    return userCredit;
  }
}
