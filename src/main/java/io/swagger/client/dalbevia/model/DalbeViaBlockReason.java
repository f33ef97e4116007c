package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a block report: why the user is reported.
 */
public class DalbeViaBlockReason {

  @SerializedName("reason")
  public String reason = null;

  public DalbeViaBlockReason reason(String reason) {
    this.reason = reason;
    return this;
  }
}
