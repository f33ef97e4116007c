package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method a product can be bought with.
 */
public class BillingPaymentMethod {

  @SerializedName("methodId")
  public Long methodId = null;

  @SerializedName("methodType")
  public BillingPaymentMethodType methodType = null;

  @SerializedName("methodCode")
  public String methodCode = null;

  public Long getMethodId() {
    return methodId;
  }

  public BillingPaymentMethodType getMethodType() {
    return methodType;
  }

  /**
   * The method's own code for the product, e.g. the store's SKU.
   */
  public String getMethodCode() {
    return methodCode;
  }
}
