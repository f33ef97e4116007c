package io.swagger.client.multimedia.model;

import com.google.gson.annotations.SerializedName;

/**
 * A presigned upload URL: the file is sent to it with a raw PUT.
 */
public class PresignedUrlDescriptor {

  @SerializedName("url")
  public String url = null;

  public String getUrl() {
    return url;
  }
}
