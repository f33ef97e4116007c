package io.swagger.client.multimedia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a presigned-upload-URL request; the URL is in data.
 */
public class MultimediaCreatePresignedUrlResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public PresignedUrlDescriptor data = null;

  @SerializedName("message")
  public String message = null;

  public PresignedUrlDescriptor getData() {
    return data;
  }
}
