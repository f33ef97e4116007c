/*
 * Envelope Gson reads for one bill: code and message carry the result and data carries the bill,
 * each null when its key is missing.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a get-bill request.
 */
public class BillingGetBillResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public BillingBill data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public BillingBill getData() {
    return data;
  }
}
