package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bill a create-bill request made.
 */
public class BillingCreateBillResponseData {

  @SerializedName("billId")
  public Long billId = null;

  public Long getBillId() {
    return billId;
  }
}
