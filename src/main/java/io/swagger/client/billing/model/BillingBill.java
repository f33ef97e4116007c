/*
 * Holds one bill as Gson reads it from the billing service; each field takes the JSON key named in
 * its annotation and stays null when that key is absent.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import org.joda.time.DateTime;

/**
 * A bill of the user's billing history.
 */
public class BillingBill {

  @SerializedName("billId")
  public Long billId = null;

  @SerializedName("billDescription")
  public String billDescription = null;

  @SerializedName("createdAt")
  public DateTime createdAt = null;

  /**
   * The billed product; it is null when the answer omits it, so callers check it before reading
   * it.
   */
  @SerializedName("product")
  public BillingProduct product = null;

  public Long getBillId() {
    return billId;
  }

  public String getBillDescription() {
    return billDescription;
  }

  public DateTime getCreatedAt() {
    return createdAt;
  }

  public BillingProduct getProduct() {
    return product;
  }
}
