/*
 * Holds a coupon as Gson reads it; both fields stay null when their keys are missing.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon and the product it redeems.
 */
public class BillingCoupon {

  @SerializedName("couponCode")
  public String couponCode = null;

  /**
   * The same detail type the product list uses.
   */
  @SerializedName("product")
  public BillingProductDetail product = null;

  public String getCouponCode() {
    return couponCode;
  }

  public BillingProductDetail getProduct() {
    return product;
  }
}
