package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of one comment; the comment is in data.
 */
public class FeedGetCommentResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public FeedComment data = null;

  public FeedComment getData() {
    return data;
  }
}
