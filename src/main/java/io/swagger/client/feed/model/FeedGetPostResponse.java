/*
 * Gson fills the code, message and data keys into the public fields, which the getters return
 * unchanged.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a get-post request.
 */
public class FeedGetPostResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null when the response has no data key.
   */
  @SerializedName("data")
  public FeedPost data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public FeedPost getData() {
    return data;
  }
}
