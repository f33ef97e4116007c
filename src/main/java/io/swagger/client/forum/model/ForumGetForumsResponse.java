package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of the forum list; the forums are in data.
 */
public class ForumGetForumsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public List<Forum> data = null;

  @SerializedName("message")
  public String message = null;

  public List<Forum> getData() {
    return data;
  }
}
