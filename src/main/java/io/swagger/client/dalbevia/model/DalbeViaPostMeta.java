/*
 * Counts Gson reads for a post. Gson builds the object through its default constructor, so a
 * missing key keeps 0 or false, but a key sent as JSON null overwrites the default with null.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A fan feed post's counts, the caller's own boost of it and its top comments.
 */
public class DalbeViaPostMeta {

  @SerializedName("commentCount")
  public Integer commentCount = 0;

  @SerializedName("superstarCount")
  public Integer superstarCount = 0;

  @SerializedName("engagementCount")
  public Integer engagementCount = 0;

  /**
   * This has no getter, so read the field itself.
   */
  @SerializedName("selfBoosted")
  public Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  public Integer selfSuperstarCount = 0;

  /**
   * Unlike the counts, this stays null, not empty, when the key is absent.
   */
  @SerializedName("topComments")
  public List<DalbeViaComment> topComments = null;

  public Integer getCommentCount() {
    return commentCount;
  }

  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public Integer getEngagementCount() {
    return engagementCount;
  }

  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  public List<DalbeViaComment> getTopComments() {
    return topComments;
  }
}
