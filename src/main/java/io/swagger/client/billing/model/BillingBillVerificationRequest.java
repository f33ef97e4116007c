package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a verify-bill request: the store's order id and receipt, or the coupon that pays the
 * bill.
 */
public class BillingBillVerificationRequest {

  @SerializedName("paymentMethodBillId")
  public String paymentMethodBillId = null;

  @SerializedName("paymentMethodReceipt")
  public String paymentMethodReceipt = null;

  @SerializedName("couponCode")
  public String couponCode = null;

  public BillingBillVerificationRequest paymentMethodBillId(String paymentMethodBillId) {
    this.paymentMethodBillId = paymentMethodBillId;
    return this;
  }

  public BillingBillVerificationRequest paymentMethodReceipt(String paymentMethodReceipt) {
    this.paymentMethodReceipt = paymentMethodReceipt;
    return this;
  }

  public BillingBillVerificationRequest couponCode(String couponCode) {
    this.couponCode = couponCode;
    return this;
  }
}
