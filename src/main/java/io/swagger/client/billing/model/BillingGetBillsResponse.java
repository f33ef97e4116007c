/*
 * Envelope Gson reads for a page of bills; code and message carry the result.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Response envelope of a get-bills request: one page of bills.
 */
public class BillingGetBillsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * The bills in the answer's order; null, not an empty list, when the data key is absent.
   */
  @SerializedName("data")
  public List<BillingBill> data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public List<BillingBill> getData() {
    return data;
  }
}
