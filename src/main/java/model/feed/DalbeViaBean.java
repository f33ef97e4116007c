/*
 * Holds one fan-feed post as plain public fields and exposes it through the MediaItem and
 * SuperStarProvider interfaces. The integer in type decides both the display name from
 * getPostTypeName and the media kind from getMediaKind, with codes 1 and 2 treated as video. Both
 * list getters create and store an empty list on first call, so callers can add to the result
 * without null checks. The sharing link is hidden when the running app reports itself as the
 * official app.
 */
package model.feed;

import app.player.control.MediaItem;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Fan feed bean
 */
public class DalbeViaBean implements MediaItem, SuperStarProvider {
  public long postId;
  public int state;
  public String sharingLink;
  public long createTime;
  public long userId;
  public String userName;
  public String userIcon;
  public boolean isSuperFan;
  public DalbeViaContent content;
  public String deepLink;
  public int type;
  public String videoUrl;
  public String liveChannel;
  public String photo;
  public String photoThumbnail;
  public String music;
  public int superstarCount;
  public int selfSuperstarCount;
  public int commentCount;
  public int engagementCount;
  public int likeCount;
  public int shareCount;
  /**
   * Null until getTopComments first runs; after that the same list instance is returned.
   */
  public List<DalbeViaComment> topComments;
  public boolean isDownloadTopFans;
  /**
   * Created lazily by getSuperStarList, which stores the new list so later additions persist.
   */
  public List<SuperStarBean> superStarList;
  public int nextStartPosition;
  /** Media size from the post metadata ("width"/"height"); 0 when unknown. */
  public int width;
  public int height;
  /** Set once the user has opened or tapped the post. */
  public boolean interacted;

  public void markInteracted() {
    this.interacted = true;
  }

  /**
   * Zero or negative counts are ignored and the previous value is kept; for example
   * setCommentCount(0) on a post with 5 comments leaves 5.
   */
  public void setCommentCount(final int commentCount) {
    if (commentCount > 0) {
      this.commentCount = commentCount;
    }
  }

  @Override
  public List<SuperStarBean> getSuperStarList() {
    if (superStarList == null) {
      superStarList = new ArrayList<>();
    }
    return superStarList;
  }

  @Override
  public String getPreviewUrl() {
    return videoUrl;
  }

  @Override
  public long getPostIdValue() {
    return postId;
  }

  /**
   * Codes 1, 2 and 3 map to names; 0 and any other value, such as 7, fall through to UNKNOWN.
   */
  public String getPostTypeName() {
    switch (type) {
      case 1:
        return "VIDEO";
      case 2:
        return "LIVE";
      case 3:
        return "IMAGE";
      case 0:
      default:
        return "UNKNOWN";
    }
  }

  /**
   * Returns an empty string rather than the stored link when SysApplication reports the official
   * app; otherwise the stored link, which may be null.
   */
  public String getSharingLink() {
    if (SysApplication.instance.isOfficialApp()) {
      return "";
    }
    return sharingLink;
  }

  public int getState() {

    return state;
  }

  public List<DalbeViaComment> getTopComments() {
    if (topComments == null) {
      topComments = new ArrayList<>();
    }
    return topComments;
  }

  @Override
  public String getVideoUrl() {
    return videoUrl;
  }

  /**
   * Uses the same grouping as getPostTypeName's codes 1 and 2, so a LIVE post reports video; every
   * other code, including unknown ones, is image.
   */
  public String getMediaKind() {
    if (type == 1 || type == 2) {
      return "video";
    }
    return "image";
  }

  @Override
  public String getLiveChannel() {
    return liveChannel;
  }

  /**
   * Prints videoUrl under the key video and omits likeCount, shareCount, width, height and
   * interacted.
   */
  @Override
  public String toString() {
    return "DalbeViaBean{postId=" + postId
        + ", state=" + state
        + ", sharingLink='" + sharingLink + '\''
        + ", createTime=" + createTime
        + ", userId=" + userId
        + ", userName='" + userName + '\''
        + ", userIcon='" + userIcon + '\''
        + ", isSuperFan=" + isSuperFan
        + ", content=" + content
        + ", deepLink='" + deepLink + '\''
        + ", type=" + type
        + ", video='" + videoUrl + '\''
        + ", liveChannel='" + liveChannel + '\''
        + ", photo='" + photo + '\''
        + ", photoThumbnail='" + photoThumbnail + '\''
        + ", music='" + music + '\''
        + ", superstarCount=" + superstarCount
        + ", selfSuperstarCount=" + selfSuperstarCount
        + ", commentCount=" + commentCount
        + ", engagementCount=" + engagementCount
        + ", topComments=" + topComments
        + ", isDownloadTopFans=" + isDownloadTopFans
        + ", superStarList=" + superStarList
        + ", nextStartPosition=" + nextStartPosition
        + '}';
  }

  public void setNextStartPosition(final int nextStartPosition) {
    this.nextStartPosition = nextStartPosition;
  }

  public boolean isDownloadable() {
    return false;
  }
}
