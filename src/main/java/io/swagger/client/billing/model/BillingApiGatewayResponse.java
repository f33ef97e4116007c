package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answer from the API gateway in front of the billing service: only a message.
 */
public class BillingApiGatewayResponse {

  @SerializedName("message")
  public String message = null;

  public String getMessage() {
    return message;
  }
}
