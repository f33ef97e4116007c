package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of the product list; the products are in data.
 */
public class BillingGetProductsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public List<BillingProductDetail> data = null;

  @SerializedName("message")
  public String message = null;

  public List<BillingProductDetail> getData() {
    return data;
  }
}
