package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Response envelope of the logistics-areas call: each area of the asked level with the areas
 * under it.
 */
public class MembershipLogisticsAreasResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public Map<String, List<String>> data = null;

  @SerializedName("message")
  public String message = null;

  public Map<String, List<String>> getData() {
    return data;
  }
}
