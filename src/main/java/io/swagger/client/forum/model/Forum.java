package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

/**
 * A forum as the forum list gives it: its id, names and the API base URL it is served from.
 */
public class Forum {

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("forumName")
  public String forumName = null;

  @SerializedName("artistName")
  public String artistName = null;

  @SerializedName("artistIconUrl")
  public String artistIconUrl = null;

  @SerializedName("apiBaseUrl")
  public String apiBaseUrl = null;

  public String getApiBaseUrl() {
    return apiBaseUrl;
  }
}
