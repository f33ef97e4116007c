/*
 * Represents one user in a post's star list, with star count, profile data and the latest comment
 * from either feed or DalbeVia comments. Each comment setter keeps lastCommentId in step with the
 * stored comment, writing 0 when the comment or its id is null. getUserIcon supplies a bundled
 * drawable fallback, and loadSelfProfile fills name and icon from the default shared preferences.
 */
package model.feed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * SuperStarBean class
 */
public class SuperStarBean {
  public long userId;
  /**
   * 0 means no latest comment is known.
   */
  public long lastCommentId;
  public long postId;
  public boolean superFan;
  public int starCount;
  public String userIcon;
  public String userName;
  public FeedComment lastComment;
  public DalbeViaComment lastDalbeViaComment;
  public int rank;

  public SuperStarBean() {
  }

  public SuperStarBean(long postId) {
    this.postId = postId;
  }

  /**
   * Returns this so it can be chained; FeedPostBean passes the star user's latest comment id, and
   * a null id becomes 0.
   */
  public SuperStarBean setLastCommentId(Long lastCommentId) {
    this.lastCommentId = lastCommentId == null ? 0 : lastCommentId;
    return this;
  }

  public void setLastComment(FeedComment lastComment) {
    this.lastComment = lastComment;
    this.lastCommentId = lastComment != null && lastComment.getCommentId() != null ? lastComment.getCommentId() : 0;
  }

  /**
   * Makes the same update as updateLastDalbeViaComment, but returns this for chaining.
   */
  public SuperStarBean setLastDalbeViaComment(DalbeViaComment lastDalbeViaComment) {
    this.lastDalbeViaComment = lastDalbeViaComment;
    this.lastCommentId =
        lastDalbeViaComment != null && lastDalbeViaComment.getCommentId() != null ? lastDalbeViaComment.getCommentId() : 0;
    return this;
  }

  public void updateLastDalbeViaComment(DalbeViaComment dalbeViaComment) {
    this.lastDalbeViaComment = dalbeViaComment;
    this.lastCommentId =
        lastDalbeViaComment != null && lastDalbeViaComment.getCommentId() != null ? lastDalbeViaComment.getCommentId() : 0;
  }

  /**
   * The fallback is written back into the field, so toString and later reads of userIcon show it
   * too.
   */
  public String getUserIcon() {
    TextUtils.isEmpty(this.userIcon);
    if (TextUtils.isEmpty(this.userIcon)) {
      // Fall back to the bundled default icon
      this.userIcon = "drawable://2131230950";
    }
    return this.userIcon;
  }

  public String getUserName() {
    TextUtils.isEmpty(userName);
    return userName;
  }

  /**
   * Needs SysApplication.instance to be set; missing "myIcon" and "myNickName" keys give empty
   * strings, which getUserIcon then replaces with the fallback.
   */
  public SuperStarBean loadSelfProfile() {
    SharedPreferences pref =
        PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
    userIcon =
        pref.getString("myIcon", "");
    userName =
        pref.getString("myNickName", "");
    return this;
  }

  /**
   * userBean is always printed as null.
   */
  @Override
  public String toString() {
    return "SuperStarBean{userId=" + userId
        + ", lastCommentId=" + lastCommentId
        + ", postId=" + postId
        + ", isSuperFan=" + superFan
        + ", starCount=" + starCount
        + ", userIcon='" + userIcon + '\''
        + ", userName='" + userName + '\''
        + ", lastComment=" + lastComment
        + ", lastDalbeViaComment=" + lastDalbeViaComment
        + ", rank=" + rank
        + ", userBean=" + null
        + '}';
  }
}
