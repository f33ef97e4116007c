/*
 * Copies a generated FeedPost into an extended bean and adds what feed screens read from it.
 * copyFrom, run by the constructor, takes each field, builds SuperStarBean entries from the star
 * users and then normalizes the media URL. Overridden getters replace missing values with defaults
 * such as a zero post id or an empty context or multimedia object. Preview size and URL are looked
 * up first in the "preview" resolution and then in the main multimedia entry.
 */
package model.feed;

import app.player.control.MediaItem;

import app.session.AppHelper;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedMultimedia;
import io.swagger.client.feed.model.FeedMultimediaAspect;
import io.swagger.client.feed.model.FeedMultimediaResolution;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Wraps a FeedPost and adds the data the feed screens need.
 */
public class FeedPostBean extends FeedPost implements MediaItem, SuperStarProvider {
  /**
   * Filled by copyFrom during construction; a later copyFrom clears and refills this same list
   * instance rather than replacing it.
   */
  public List<SuperStarBean> superStars = null;
  public List<FeedComment> topCommentList = new ArrayList<>();

  public FeedPostBean(FeedPost feedPost) {
    this.copyFrom(feedPost);
  }

  public void copyFrom(FeedPost feedPost) {
    this.postId = feedPost.getPostId();
    this.postType = feedPost.getPostType();
    this.postStatus = feedPost.getPostStatus();
  this.subscriberOnly = feedPost.getSubscriberOnly();
    this.createdAt = feedPost.getCreatedAt();
    this.forumId = feedPost.getForumId();
    this.engagementCount = feedPost.getEngagementCount();
    this.commentCount = feedPost.getCommentCount();
    this.replyCount = feedPost.getReplyCount();
    this.superstarCount = feedPost.getSuperstarCount();
    this.starUsers = feedPost.getStarUsers();
    if (superStars == null) {
      superStars = new ArrayList<SuperStarBean>();
    } else {
      superStars.clear();
    }

    if (getStarUsers() != null) {
      // Each star user becomes one SuperStarBean tied to this post's id; a null latest comment id
      // becomes 0 in setLastCommentId.
      for (FeedStarUser user : getStarUsers()) {
        SuperStarBean superStar = new SuperStarBean();
        superStar.userId = user.getUserId();
        superStar.postId = this.getPostId();
        superStar.starCount = user.getSuperstarCount();
        superStar.userIcon = user.getPortraitUrl();
        superStar.userName = user.getDisplayName();
        superStar.setLastCommentId(user.getLatestCommentId());
        superStar.superFan = user.getSuperFan();
        superStars.add(superStar);
      }
    }

    // Reverses the list returned by the source post's getTopComments in place before storing it,
    // so the stored top comments are in the opposite order to the source's.
    Collections.reverse(feedPost.getTopComments());
    this.topComments = feedPost.getTopComments();
    this.me = feedPost.getMe();
    this.context = feedPost.getContext();
    this.multimedia = feedPost.getMultimedia();
    this.sharedUrl = feedPost.getSharedUrl();
    this.deepLink = feedPost.getDeepLink();
    this.pinned = feedPost.getPinned();

    // After copying, a video-type post with no multimedia or a null URL gets a multimedia entry
    // with an empty URL, and a LIVE post whose URL contains .mp4 has its URL blanked.
    if (getMediaType().equals("video")
        && (getMultimedia() == null || getMultimedia().getMediaUrl() == null)) {
      setMultimedia(new FeedMultimedia().mediaUrl(""));
    } else if (getPostType() == PostTypeEnum.LIVE && getMultimedia() != null &&
        getMultimedia().getMediaUrl().contains(".mp4")){
      getMultimedia().setMediaUrl("");
    }
  }

  @Override
  public List<SuperStarBean> getSuperStarList() {
    // The constructor's copyFrom already creates this list, so this lazy build only runs after
    // setSuperStars(null).
    if (superStars == null) {
      superStars = new ArrayList<SuperStarBean>();

      if (getStarUsers() != null) {
        for (FeedStarUser user : getStarUsers()) {
          SuperStarBean superStar = new SuperStarBean();
          superStar.userId = user.getUserId();
          superStar.postId = this.getPostId();
          superStar.starCount = user.getSuperstarCount();
          superStar.userIcon = user.getPortraitUrl();
          superStar.userName = user.getDisplayName();
          superStar.setLastCommentId(user.getLatestCommentId());
          superStar.superFan = user.getSuperFan();
          superStars.add(superStar);
        }
      }
    }
    return superStars;
  }

  @Override
  public String getPreviewUrl() {
    // Prefers the URL of the "preview" resolution; otherwise falls back to the main media URL,
    // which may itself be null.
    if (getMultimedia() != null && getMultimedia().getResolutions() != null && getMultimedia()
        .getResolutions().containsKey("preview")) {
      return getMultimedia().getResolutions().get("preview").getMediaUrl();
    }
    return getMultimedia() != null ? getMultimedia().getMediaUrl() : "";
  }

  @Override
  public long getPostIdValue() {
    return this.getPostId();
  }

  @Override
  public String getVideoUrl() {
    if (getMediaType().equals("video")) {
      return getMultimedia().getMediaUrl();
    }
    return "";
  }

  public List<FeedComment> getTopCommentList()
  {
    return this.topCommentList;
  }

  /**
   * Lookup order is preview resolution aspect, then main multimedia aspect, then 0; for example a
   * post with no preview entry and a main aspect width of 720 returns 720.
   */
  public int getPreviewWidth()
  {
    FeedMultimediaResolution resolution = getPreviewResolution();
    FeedMultimediaAspect mediaAspect = resolution!=null? resolution.getMediaAspect() : null;
    if(mediaAspect != null && mediaAspect.getWidth()!=null)
    {
      return mediaAspect.getWidth();
    }
    else
    {
      FeedMultimedia multimedia = getMultimedia();
      mediaAspect = multimedia!=null?multimedia.getMediaAspect():null;
      if(mediaAspect != null && mediaAspect.getWidth() != null)
      {
        return mediaAspect.getWidth();
      }
      else
      {
        return 0;
      }
    }
  }

  public int getPreviewHeight()
  {
    FeedMultimediaResolution resolution = getPreviewResolution();
    FeedMultimediaAspect mediaAspect = resolution!=null? resolution.getMediaAspect() : null;
    if(mediaAspect != null && mediaAspect.getHeight() != null)
    {
      return mediaAspect.getHeight();
    }
    else
    {
      FeedMultimedia multimedia = getMultimedia();
      mediaAspect = multimedia!=null?multimedia.getMediaAspect():null;
      if(mediaAspect != null && mediaAspect.getHeight() != null)
      {
        return mediaAspect.getHeight();
      }
      else
      {
        return 0;
      }
    }
  }

  /**
   * getMultimedia never returns null, so this reads the resolution map of either the stored
   * multimedia or a fresh empty one, and returns null when there is no "preview" key.
   */
  public final FeedMultimediaResolution getPreviewResolution() {
    Map<String, FeedMultimediaResolution> resolutions = getMultimedia().getResolutions();
    if(resolutions != null && resolutions.containsKey("preview"))
    {
      return resolutions.get("preview");
    }
    return null;
  }

  /**
   * Decides by the post type's ordinal position: positions 1 and 2 count as video, any other
   * position as image.
   */
  public String getMediaType()
  {
    int ordinal = postType.ordinal();
    if (ordinal != 1 && ordinal != 2) {
      return "image";
    }
    return "video";
  }

  public boolean isVideoPost()
  {
    return getPostType() == PostTypeEnum.VIDEO || getPostType() == PostTypeEnum.LIVE;
  }

  /**
   * A missing context yields a new empty FeedMessageContext on each call without storing it, so
   * changes to the returned object are lost.
   */
  @Override
  public FeedMessageContext getContext() {
    if(this.context == null)
    {
      return new FeedMessageContext();
    }
    else
    {
      return this.context;
    }
  }

  /**
   * A null creation time is reported as a new org.joda.time.DateTime built from 0L.
   */
  @Override
  public org.joda.time.DateTime getCreatedAt() {
    if(this.createdAt == null)
    {
      return new org.joda.time.DateTime(0L);
    }
    else
    {
      return this.createdAt;
    }
  }

  /**
   * Unlike getContext and getMultimedia, the created FeedPostMe is stored, so later calls return
   * the same object.
   */
  @Override
  public FeedPostMe getMe() {
    if(this.me == null)
    {
      this.me = new FeedPostMe();
    }
    return this.me;
  }

  /**
   * The fresh FeedMultimedia returned for a null field is not stored; setting values on it does
   * not change this post.
   */
  @Override
  public FeedMultimedia getMultimedia() {
    if(this.multimedia == null)
    {
      return new FeedMultimedia();
    }
    else
    {
      return this.multimedia;
    }  }

  @Override
  public Long getPostId() {
    return this.postId == null? 0L : this.postId;
  }

  @Override
  public String getSharedUrl() {
    if (SysApplication.instance.isOfficialApp()) {
      return "";
    }
    return this.sharedUrl;
  }

  /**
   * True only when the post is subscriber-only and subscription is enabled in the app
   * configuration.
   */
  @Override
  public Boolean getSubscriberOnly() {
    return this.subscriberOnly && AppHelper.appConfig.getSubscription().isEnabled();
  }

  @Override
  public String getLiveChannel() {
      if(getMultimedia() != null){
        return getMultimedia().getLiveChannelName();
      }

    return "";
  }

  /**
   * Replaces the list instance; passing null makes the next getSuperStarList rebuild it from the
   * star users.
   */
  public void setSuperStars(List<SuperStarBean> superStars) {
    this.superStars = superStars;
  }
}
