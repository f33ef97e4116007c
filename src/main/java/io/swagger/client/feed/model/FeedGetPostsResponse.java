/*
 * Gson fills the code, message and data keys into the public fields; the getters only read them
 * back.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Response envelope of a get-posts request: one page of posts.
 */
public class FeedGetPostsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null, not an empty list, when the data key is absent.
   */
  @SerializedName("data")
  public List<FeedPost> data = null;

  public Integer getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public List<FeedPost> getData() {
    return data;
  }
}
