package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

/**
 * A fan feed post: who wrote it, its content, its counts, when it was made (epoch millis), its
 * state and the link it is shared under.
 */
public class DalbeViaPost {

  @SerializedName("postId")
  public Long postId = null;

  @SerializedName("user")
  public DalbeViaUser user = null;

  @SerializedName("content")
  public DalbeViaContent content = null;

  @SerializedName("meta")
  public DalbeViaPostMeta meta = null;

  @SerializedName("createTime")
  public Long createTime = null;

  @SerializedName("state")
  public Integer state = null;

  @SerializedName("sharingLink")
  public String sharingLink = null;

  public Long getPostId() {
    return postId;
  }

  public DalbeViaUser getUser() {
    return user;
  }

  public DalbeViaContent getContent() {
    return content;
  }

  public DalbeViaPostMeta getMeta() {
    return meta;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public Integer getState() {
    return state;
  }

  public String getSharingLink() {
    return sharingLink;
  }
}
