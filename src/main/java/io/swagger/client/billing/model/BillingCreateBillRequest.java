/*
 * Body Gson writes for a new bill. Fields are filled either by the chaining methods, which return
 * this so calls can be strung together, or by the setters. A field left null is left out of the
 * JSON, which is Gson's default.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a create-bill request: the product, how it is paid, its price and, for physical
 * goods, where it is shipped.
 */
public class BillingCreateBillRequest {

  @SerializedName("product")
  public BillingCreateBillProduct product = null;

  @SerializedName("paymentMethod")
  public BillingCreateBillPaymentMethod paymentMethod = null;

  /**
   * The price the bill is made at; it stays unset unless billPrice or setBillPrice is called.
   */
  @SerializedName("billPrice")
  public BillingProductPrice billPrice = null;

  /**
   * Only setShippingDetails sets this. It has no chaining form, so it stays null, and out of the
   * JSON, unless that setter is called.
   */
  @SerializedName("shippingDetails")
  public BillingShippingDetails shippingDetails = null;

  public BillingCreateBillRequest product(BillingCreateBillProduct product) {
    this.product = product;
    return this;
  }

  public void setProduct(BillingCreateBillProduct product) {
    this.product = product;
  }

  public BillingCreateBillRequest paymentMethod(BillingCreateBillPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
    return this;
  }

  public BillingCreateBillPaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  public void setPaymentMethod(BillingCreateBillPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public BillingCreateBillRequest billPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
    return this;
  }

  public void setBillPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
  }

  public void setShippingDetails(BillingShippingDetails shippingDetails) {
    this.shippingDetails = shippingDetails;
  }
}
