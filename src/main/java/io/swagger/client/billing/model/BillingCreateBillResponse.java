/*
 * Envelope Gson reads for a new bill: code and message report the outcome, and data holds the new
 * bill's id. A missing key leaves its field null.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a create-bill request.
 */
public class BillingCreateBillResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public BillingCreateBillResponseData data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public BillingCreateBillResponseData getData() {
    return data;
  }
}
