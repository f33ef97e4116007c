package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the forum-config calls; the config is in data.
 */
public class ForumGetConfigResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public ForumConfig data = null;

  @SerializedName("message")
  public String message = null;

  public ForumConfig getData() {
    return data;
  }
}
