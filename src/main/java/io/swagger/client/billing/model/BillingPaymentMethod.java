package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method a product can be bought with.
 */
public class BillingPaymentMethod {

  @SerializedName("methodId")
  public Long methodId = null;

  public Long getMethodId() {
    return methodId;
  }
}
