package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

/**
 * How many fan feed posts the user may still make on trial; -1 means no limit.
 */
public class DalbeViaQuota {

  @SerializedName("remainQuota")
  public Integer remainQuota = null;

  @SerializedName("isSuperFan")
  public Boolean isSuperFan = null;

  public Integer getRemainQuota() {
    return remainQuota;
  }

  public Boolean getIsSuperFan() {
    return isSuperFan;
  }
}
