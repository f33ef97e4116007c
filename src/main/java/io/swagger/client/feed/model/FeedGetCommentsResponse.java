/*
 * Gson fills the code, message and data keys into these fields; code and message can also be set,
 * by chainable setters or setMessage.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of a comment list; the comments are in data.
 */
public class FeedGetCommentsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Stays null when the JSON lacks a data key; getData returns it unchanged.
   */
  @SerializedName("data")
  public List<FeedComment> data = null;

  public FeedGetCommentsResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public FeedGetCommentsResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<FeedComment> getData() {
    return data;
  }
}
