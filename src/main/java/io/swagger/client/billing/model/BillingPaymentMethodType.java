package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * The store or channel a payment method goes through. Each is sent as its name.
 */
public enum BillingPaymentMethodType {
  @SerializedName("GOOGLE_PLAY") GOOGLE_PLAY,
  @SerializedName("APP_STORE") APP_STORE,
  @SerializedName("GO_PAY") GO_PAY
}
