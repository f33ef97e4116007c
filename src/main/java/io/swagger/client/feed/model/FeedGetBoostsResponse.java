package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Response envelope of the caller's boosts; data maps each id (as a decimal string) to its boost.
 */
public class FeedGetBoostsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public Map<String, FeedBoost> data = null;

  public Map<String, FeedBoost> getData() {
    return data;
  }
}
