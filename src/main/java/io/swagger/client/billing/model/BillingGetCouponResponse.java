/*
 * Envelope Gson reads for a coupon lookup: code and message carry the result and data carries the
 * coupon, each null if its key is missing.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a get-coupon request.
 */
public class BillingGetCouponResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public BillingCoupon data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public BillingCoupon getData() {
    return data;
  }
}
