/*
 * Envelope Gson reads for the user's credit: code and message carry the result and data carries
 * the credit, each left null when the answer omits its key.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a get-credit request.
 */
public class BillingGetUserCreditResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public BillingUserCredit data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public BillingUserCredit getData() {
    return data;
  }
}
