/*
 * Shows one fan post by id, either an image or a video, with its caption, the top three star
 * givers, the viewer's own star count and up to three recent comments, and lets the viewer boost,
 * share, translate, hide, block or delete it. onCreate reads the id and takes any cached post from
 * the dialog manager; onResume then either fetches the post (fetchData) or renders it (initData),
 * and initData asks for the star board through loadPost when the post lacks it. Network replies
 * come back through separate callback objects that reach this activity's state through the static
 * helpers. Actions that need a logged-in user are stored in callback while not logged in and run
 * once by runCallback.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.advertising.StringUtils;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;
import com.widget.zoom.LikeCallback;
import com.widget.zoom.LikeLongPressListener;
import com.widget.zoom.LikeTapListener;
import com.widget.zoom.LikeAnimation;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.CameraErrorListener;
import app.feed.DalbeViaSingleLoadCallback;
import app.feed.DalbeViaBoostListener;
import app.feed.DalbeViaCompleteBoostListener;
import app.feed.DalbeViaDeepLinkCallback;
import app.feed.DalbeViaSingleCallback;
import app.feed.DalbeViaSingleFollowCallback;
import app.feed.DalbeViaImageControllerListener;
import app.feed.DalbeViaImageListener;
import app.feed.DalbeViaPinchListener;
import app.feed.DalbeViaPostCallback;
import app.feed.StarBoardCallback2;
import app.feed.DalbeViaSingleActionListener;
import app.feed.DalbeViaSingleBoostListener;
import app.feed.DalbeViaSingleDialogListener;
import app.feed.DalbeViaSingleRetryListener;
import app.feed.DalbeViaSuperstarCallback;
import app.feed.HeaderActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import app.feed.TranslateCallback;
import app.dalbevia.sys.ActionCallback;
import app.model.ActionRef;
import app.model.ActionType;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;
import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.account.login.ScreenSizeHelper;
import app.account.login.Translator;
import app.ui.widget.ParamMap;
import app.delay.DelayTask;
import app.fan.mention.InputHelper;
import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerManager;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a swipe down on swipeRefreshLayout reloads the post through
 * fetchData.
 */
public class DalbeViaSingleActivity extends HeaderActivity implements SwipeRefreshLayout.OnRefreshListener {
   public RelativeLayout vVideoGroup;
   public RelativeLayout vImageGroup;
   public View vFan1;
   public View vFan2;
   public View vFan3;
   public long dalbeViaId;
   public ImageView ivFanAvatar1;
   public ImageView ivFanAvatar2;
   public ImageView ivFanAvatar3;
   public TextView tvFanStar1;
   public TextView tvFanStar2;
   public TextView tvFanStar3;
   public ImageView ivFanBadge1;
   public ImageView ivFanBadge2;
   public ImageView ivFanBadge3;
   public AspectRatioFrameLayout flVideo;
   public SimpleDraweeView ivVideoThumbnail;
   public ImageView ivVideoPlay;
   public ProgressBar pbVideo;
   public SimpleDraweeView ivMainImage;
   public ImageView ivImageShiningStar;
   public ImageView ivVideoShiningStar;
   public ImageView ivSeeStarBoard;
   public TextView tvId;
   public TextView tvPostType;
   public TextView tvAuthorName;
   public ImageView ivAuthorAvatar;
   public ImageView ivSubscribeBadge;
   public ImageView ivStar;
   public TextView tvMyStar;
   public TextView tvStarCount;
   public TextView tvCommentCount;
   public ImageView ivShare;
   public ImageView ivRepostButton;
   public TextView tvPostTime;
   public ProgressBar pbTranslate;
   public TextView tvArticle;
   public TextView tvTranslate;
   public TextView tvViewComments;
   public TextView tvComment1;
   public TextView tvComment2;
   public TextView tvComment3;
   public ImageView ivSticker1;
   public ImageView ivSticker2;
   public ImageView ivSticker3;
   public ImageView ivMyAvatar;
   public ImageView ivMyBadge;
   public AVLoadingIndicatorView pbLoadStarBoard;
   public ProgressBar pbImage;
   public SwipeRefreshLayout swipeRefreshLayout;
   /**
    * Ids of fans whose comments render as a name with a fixed symbol instead of their text; read
    * once from the player manager when the activity is built.
    */
   public Set<Long> blockedUserIds;
   public PopupWindow popupWindow;
   /**
    * Action deferred until login succeeds; runCallback runs it once and clears it, and a loginFail
    * event drops it unrun.
    */
   public ActionCallback callback;
   public ProgressDialog loadingDialog;
   /**
    * Post being shown; null until taken from the cache or fetched, and replaced only by updateFeed
    * for the same post id or through setFeed.
    */
   public DalbeViaBean feed;
   public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = SysApplication.instance.getImageOptions();
   public com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions = SysApplication.instance.getAvatarOptions();
   public ImageLoader imageLoader = ImageLoader.getInstance();
   /**
    * One-shot flag from the launching intent; the first window focus clears it and opens the
    * superstar explanation popup.
    */
   public boolean showSuperstarExplain;
   /**
    * Guards fetchData so that only one post request is in flight; it stays true until
    * setLoading(false) is called.
    */
   public boolean loading;
   public int boostCount;
   /**
    * Set by the first tap on the media and cleared by a second tap or by the 250 ms timer, which
    * together tell a single tap from a double tap.
    */
   public boolean tapPending;

   /**
    * Taking the set at construction means later changes reach this screen only if the player
    * manager hands out the same set; comment rows are redrawn on each change through the live-data
    * observer set in onCreate.
    */
   public DalbeViaSingleActivity() {
      blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
   }

   /**
    * The static helpers below take the activity as an argument and give code outside the class
    * access to its fields and private steps.
    */
   public static int getBoostCount(DalbeViaSingleActivity activity) {
      return activity.boostCount;
   }

   /**
    * Post-increment: the value before the increment is returned, so a count of 3 returns 3 and
    * leaves the field at 4.
    */
   public static int incrementBoostCount(DalbeViaSingleActivity activity) {
      return activity.boostCount++;
   }

   public static DalbeViaBean getFeed(DalbeViaSingleActivity activity) {
      return activity.feed;
   }

   public static PopupWindow getPopupWindow(DalbeViaSingleActivity activity) {
      return activity.popupWindow;
   }

   public static void showMoreMenuOf(DalbeViaSingleActivity activity) {
      activity.showMoreMenu();
   }

   public static void openMoreMenuOf(DalbeViaSingleActivity activity) {
      activity.openMoreMenu();
   }

   public static long getDalbeViaId(DalbeViaSingleActivity activity) {
      return activity.dalbeViaId;
   }

   /**
    * The action is read into a local first and the field cleared only after it runs, so an action
    * that calls setCallback during run has its new value overwritten with null.
    */
   public static void runCallback(DalbeViaSingleActivity activity) {
      ActionCallback pending = activity.callback;
      if (pending != null) {
         pending.run();
         activity.callback = null;
      }
   }

   public static void initDataOf(DalbeViaSingleActivity activity) {
      activity.initData();
   }

   public static void deleteAndCloseOf(DalbeViaSingleActivity activity) {
      activity.deleteAndClose();
   }

   public static int setBoostCount(DalbeViaSingleActivity activity, int count) {
      activity.boostCount = count;
      return count;
   }

   public static DalbeViaBean setFeed(DalbeViaSingleActivity activity, DalbeViaBean feedBean) {
      activity.feed = feedBean;
      return feedBean;
   }

   public static void hidePostOf(DalbeViaSingleActivity activity, DalbeViaBean feedBean) {
      activity.hidePost(feedBean);
   }

   public static void deletePostOf(DalbeViaSingleActivity activity, DalbeViaBean feedBean) {
      activity.deletePost(feedBean);
   }

   public static boolean setLoading(DalbeViaSingleActivity activity, boolean loading) {
      activity.loading = loading;
      return loading;
   }

   public static void switchTranslateOf(DalbeViaSingleActivity activity, DalbeViaContent content, String name) {
      activity.switchTranslate(content, name);
   }

   public static void loadPostOf(DalbeViaSingleActivity activity, long id) {
      activity.loadPost(id);
   }

   public static void setLoadingDialogOf(DalbeViaSingleActivity activity, boolean progress) {
      activity.setLoadingDialog(progress);
   }

   public static void resizeVideoOf(DalbeViaSingleActivity activity, SimpleDraweeView view, int videoWidth, int videoHeight) {
      activity.resizeVideo(view, videoWidth, videoHeight);
   }

   public static LikeAnimation createPostMenuOf(DalbeViaSingleActivity activity, boolean videoPlaying, View view, DalbeViaBean feedBean) {
      return activity.createPostMenu(videoPlaying, view, feedBean);
   }

   /**
    * Reads feed without a null check, so it may be called only after a post is loaded; it redraws
    * the total star count, the top-fan row and the viewer's own count.
    */
   public static void refreshStarViews(DalbeViaSingleActivity activity) {
      activity.tvStarCount.setText(String.valueOf(activity.feed.superstarCount));
      activity.setStarBoard(activity.feed.getSuperStarList());
      activity.setCount(activity.feed.selfSuperstarCount);
   }

   /**
    * The reason string is passed unchanged to the block request; the loading dialog stays up until
    * the reply callback closes it.
    */
   public static void blockUser(DalbeViaSingleActivity activity, DalbeViaBean feedBean, String reason) {
      activity.setLoadingDialog(true);
      ApiManager.getInstance().getForumClient().blockPost(feedBean.postId, reason, new DalbeViaSingleLoadCallback(activity));
   }

   /**
    * ids and names are parallel lists: each call appends the label and its resource id at the same
    * index, so a tapped item index in showPostActions maps back to its resource id; with either
    * list null nothing is added.
    */
   public final void addMenuItem(List<Integer> ids, List<String> names, int resId) {
      if (ids != null && names != null) {
         names.add(getString(resId));
         ids.add(resId);
      }

   }

   /**
    * Builds the gesture handler for a media view. Tap opens the detail page, double tap shows the
    * image star and boosts, long press asks to confirm deletion, and pinch goes to
    * DalbeViaPinchListener.
    */
   public final LikeAnimation createPostMenu(boolean videoPlaying, View view, DalbeViaBean feedBean) {
      // The handler starts disabled and the caller turns it on with play(); each listener is set
      // after ensureMutable so it replaces any earlier value.
      LikeAnimation fsm = new LikeAnimation(this);
      fsm.targetView = view;
      fsm.setEnabled(false);
      // A single tap opens the full post page with no extra parameters.
      LikeCallback call = v -> {
         BoostUtils.openDalbeViaItem(this, feedBean, null);
      };
      fsm.ensureMutable();
      fsm.tapCallback = call;
      LikeTapListener li = v -> {
         showShiningStar(false);
      };
      fsm.ensureMutable();
      fsm.doubleTapListener = li;
      LikeLongPressListener ll = v -> {
         confirmDeletePost(feedBean);
      };
      fsm.ensureMutable();
      fsm.longPressListener = ll;
      // Pinch gestures go to DalbeViaPinchListener together with the post.
      DalbeViaPinchListener pinchListener = new DalbeViaPinchListener(this, feedBean);
      fsm.ensureMutable();
      fsm.zoomListener = pinchListener;
      // The post id is set only for the playing-video case (videoPlaying). The thumbnail fallback
      // passes false.
      if (videoPlaying) {
         fsm.setPostId(feedBean.postId);
      }

      return fsm;
   }

   /**
    * true creates and shows a single dialog; further true calls do nothing while one exists. false
    * dismisses and forgets any existing one.
    */
   public final void setLoadingDialog(boolean progress) {
      if (progress) {
         if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.list_footer_loading));
            loadingDialog.setCanceledOnTouchOutside(false);
            BoostUtils.showDialogSafely(loadingDialog);
         }
      } else if (loadingDialog != null) {
         loadingDialog.dismiss();
         loadingDialog = null;
      }

   }

   /**
    * Landscape videos (width greater than height) get a fixed 200 dp thumbnail height; square and
    * portrait ones get a height equal to the screen width. For example 1920 by 1080 gives 200 dp,
    * while 1080 by 1920 gives the screen width. Only the height changes; the width is left as the
    * layout set it.
    */
   public final void resizeVideo(SimpleDraweeView ivVideoThumbnail, int videoWidth, int videoHeight) {
      ViewGroup.LayoutParams lp = ivVideoThumbnail.getLayoutParams();
      if (videoWidth > videoHeight) {
         lp.height = SysApplication.instance.dpToPx(200);
      } else {
         lp.height = SysApplication.instance.getScreenWidth();
         ViewParent parent = ivVideoThumbnail.getParent();
         if (parent != null && parent instanceof View) {
            // In the portrait case the same LayoutParams object is also set on the sibling
            // blur_video view, so both share one height.
            View blurImage = ((View)parent).findViewById(R.id.blur_video);
            if (blurImage != null) {
               blurImage.setLayoutParams(lp);
            }
         }
      }

      ivVideoThumbnail.setLayoutParams(lp);
   }

   /**
    * Returns false for every exception.
    */
   public static boolean isIgnorable(Exception e) {
      return false;
   }

   /**
    * Does nothing until a post is loaded; every handled tap first marks the post as interacted
    * with.
    */
   public void onClick(final View v) {
      if (feed != null) {
         feed.markInteracted();
         switch(v.getId()) {
            case R.id.artist_repost_image:
               Analytics an = SysApplication.instance.getAmplitude();
               EventBuilder eb = new EventBuilder();
               eb.withPostIdValue(dalbeViaId);
               eb.withType(feed.getPostTypeName());
               an.logEvent("FanPostRepostTap", eb);
               // Logs the repost tap, then opens the upload screen for reposting this post with
               // its author's id and name, through openPageOrRun.
               BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA, () -> {
                  BoostUtils.openUploadActivity(this, dalbeViaId, feed.userId, feed.userName);
               });
               break;
            case R.id.caption:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
            case R.id.tvViewComments:
               // Caption and comment areas open the detail page with the zoomVideoToSmall flag
               // set.
               ParamMap paramMap = new ParamMap();
               paramMap.add("zoomVideoToSmall", true);
               BoostUtils.openDalbeViaItem(this, feed, paramMap);
               break;
            case R.id.fan_layout_1: {
               // Each fan layout uses its fixed index into the star list (0, 1, 2); setStarBoard
               // shows a layout only when that index exists, so a visible layout always has its
               // entry.
               SuperStarBean entry1 = feed.getSuperStarList().get(0);
               ParamMap mentionParams = new ParamMap();
               mentionParams.add("mentionUserId", entry1.userId);
               mentionParams.add("mentionName", entry1.getUserName());
               BoostUtils.openDalbeViaItem(this, feed, mentionParams);
               break;
            }
            case R.id.fan_layout_2: {
               SuperStarBean entry2 = feed.getSuperStarList().get(1);
               ParamMap mentionParams = new ParamMap();
               mentionParams.add("mentionUserId", entry2.userId);
               mentionParams.add("mentionName", entry2.getUserName());
               BoostUtils.openDalbeViaItem(this, feed, mentionParams);
               break;
            }
            case R.id.fan_layout_3: {
               SuperStarBean entry3 = feed.getSuperStarList().get(2);
               ParamMap mentionParams = new ParamMap();
               mentionParams.add("mentionUserId", entry3.userId);
               mentionParams.add("mentionName", entry3.getUserName());
               BoostUtils.openDalbeViaItem(this, feed, mentionParams);
               break;
            }
            // The share button does nothing when the post has no sharing link.
            case R.id.feed_share_social_image:
               String permalink = feed.getSharingLink();
               if (!TextUtils.isEmpty(permalink)) {
                  BoostUtils.shareText(this, permalink);
               }
               break;
            case R.id.image_group_view:
            case R.id.video_layout:
            case R.id.video_thumbnail:
               // Video views show the star over the video; the image group shows it over the
               // image.
               final boolean video = v.getId() == R.id.video_layout || v.getId() == R.id.video_thumbnail;
               // a second tap within 250 ms counts as a double tap
               if (tapPending) {
                  tapPending = false;
                  if (SysApplication.isLoggedIn) {
                     showShiningStar(video);
                  } else {
                     // Not logged in: the star is deferred into callback and shown only after a
                     // successful login.
                     setCallback(() -> {
                        showShiningStar(video);
                     });
                     BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA, null);
                  }
               } else {
                  tapPending = true;
                  (new DelayTask(() -> {
                     if (tapPending) {
                        tapPending = false;
                        BoostUtils.openDalbeViaItem(this, feed, null);
                     }

                  })).execute(250);
               }
               break;
            // The actions sheet needs a logged-in user; otherwise it is deferred into callback the
            // same way as the star.
            case R.id.more_image:
               if (SysApplication.isLoggedIn) {
                  showPostActions(feed);
               } else {
                  setCallback(() -> {
                     showPostActions(feed);
                  });
                  BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA, null);
               }
               break;
            // Star areas boost: a first boost goes straight to the API, later ones open the boost
            // menu.
            case R.id.my_star_layout:
            case R.id.notzz_artist_icon:
            case R.id.notzz_like_layout:
               if (SysApplication.isLoggedIn) {
                  boost();
               } else {
                  setCallback(this::boost);
                  BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA, null);
               }
               break;
            case R.id.see_more_fans_button:
               BoostUtils.openStarBoardDalbeVia(this, feed);
         }

      }
   }

   /**
    * A missing or non-positive dalbeViaId ends the screen before views are bound. Because finish()
    * is called from onCreate, onResume does not run.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Order matters: setContentView must come before ButterKnife.bind, and the id is validated
      // before any view is touched.
      Logger.FOREST.verbose("onCreate()");
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dalbevia_single);
      this.setHeaderTitle(R.string.DalbeVia);
      Intent intent = this.getIntent();
      this.dalbeViaId = intent.getLongExtra("dalbeViaId", 0L);
      if (this.dalbeViaId <= 0L) {
         Logger.FOREST.warn("dalbeViaId: " + this.dalbeViaId);
         this.finish();
      } else {
         ButterKnife.bind(this);
         this.showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);
         // Updates of the shared current post replace feed only when their id matches
         // (updateFeed); the screen is redrawn on the next initData.
         SysApplication.instance.getDialogManager().getCurrentFeedLiveData().observe(this, this::updateFeed);
         // Whenever the hidden-fan set changes, the comment rows are rebuilt so blocked authors'
         // comments switch to the symbol form.
         SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(this, (ids) -> {
            if (this.feed != null) {
               this.setComments(this.feed.getTopComments());
            }

         });
         // May be null when the post is not cached; onResume then fetches it from the server.
         this.feed = SysApplication.instance.getDialogManager().findFeed(this.dalbeViaId);
         if (SysApplication.instance.isRtlLayout()) {
            // In right-to-left layouts the see-all arrow is turned 180 degrees so it points the
            // other way.
            this.ivSeeStarBoard.setRotation(180.0F);
         }

         this.swipeRefreshLayout.setColorSchemeResources(new int[]{R.color.main_color});
         this.swipeRefreshLayout.setOnRefreshListener(this);
         // The image area is sized as a square with the screen's width as its side.
         int maxImageSize = SysApplication.instance.getScreenWidth();
         ScreenSizeHelper ssh = SysApplication.instance.getScreenSizeHelper();
         ssh.applySize(this.vImageGroup, maxImageSize, maxImageSize);
         ssh.applySize(this.ivMainImage, maxImageSize, maxImageSize);
         this.imageLoader.displayImage(SysApplication.instance.getMyIcon(), this.ivMyAvatar, this.avatarOptions);
         // When the app config hides other fans' star numbers, the star icons and counts of all
         // three fan slots are removed from layout.
         if (AppHelper.appConfig.getFeed().isHideOtherFansSuperstarNumber()) {
            this.findViewById(R.id.star_1).setVisibility(View.GONE);
            this.findViewById(R.id.star_2).setVisibility(View.GONE);
            this.findViewById(R.id.star_3).setVisibility(View.GONE);
            this.tvFanStar1.setVisibility(View.GONE);
            this.tvFanStar2.setVisibility(View.GONE);
            this.tvFanStar3.setVisibility(View.GONE);
         }

         // EventBus throws if the same subscriber is registered twice, so registration is guarded.
         if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register - onViewCreated()");
         }

      }
   }

   @Override
   public void onDestroy() {
      // Open popups and dialogs are dismissed before the activity goes so their windows do not
      // outlive it.
      if (this.popupWindow != null) {
         this.popupWindow.dismiss();
         this.popupWindow = null;
      }

      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
         this.loadingDialog = null;
      }

      // Unregistering stops onMessageEvent from running on a destroyed activity.
      if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
         org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
         Logger.FOREST.debug("[EventBus] unregister - onDestroyView()");
      }

      super.onDestroy();
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onMessageEvent(ActionRef event) {
      Logger.FOREST.debug("onAfterLoginEvent");
      if (event.action == ActionType.loginSuccess) {
         if (this.feed != null) {
            SysApplication.instance.setNeedsRefresh(true);
            // Asks for the viewer's own stars on this post using a single quoted key built from
            // post id and user id; post 42 and user 7 give the key "42-7" with its quotes. Any
            // deferred callback is not run here.
            ApiManager.getInstance().getForumClient().getSuperstarListPerUser(java.util.Collections.singletonList("\"" + this.dalbeViaId + "-" + SysApplication.userId + "\""), new DalbeViaSuperstarCallback(this));
         }
      } else if (event.action == ActionType.loginFail) {
         // A failed login throws away the deferred action so it cannot run after a later,
         // unrelated login.
         this.callback = null;
      }

   }

   @Override
   public void onPause() {
      // The video player is shared through VideoPlayerManager, so playback is paused when this
      // screen leaves the foreground.
      VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
      if (videoManager != null) {
         videoManager.pauseVideo();
      }

      super.onPause();
   }

   @Override
   public void onRefresh() {
      // Same path as the first load; fetchData does not show the modal dialog while the swipe
      // spinner is already visible.
      this.fetchData();
   }

   @Override
   public void onResume() {
      Logger.FOREST.verbose("onResume()");
      super.onResume();
      // Runs on every resume, so a cached post is re-rendered each time, including another
      // star-board request when the board is missing.
      if (this.feed == null) {
         Logger.FOREST.debug("SysApplication cache dalbeViaBean == null");
         this.fetchData();
      } else {
         this.initData();
      }

   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Waiting for focus means the window is on screen before the explanation popup opens; the
      // flag is cleared first so it opens only once.
      if (hasFocus && this.showSuperstarExplain) {
         this.showSuperstarExplain = false;
         this.openMoreMenu();
      }

   }

   public final void initData() {
      Logger.FOREST.debug("initData(): " + this.feed);
      // A null post at this point, after a fetch or from a missing cache entry, is shown as
      // deleted and the screen closes.
      if (this.feed == null) {
         this.setLoadingDialog(false);
         AppHelper.makeCustomToast(this, this.getResources().getText(R.string.DisplayPostDeletedStatus), Toast.LENGTH_SHORT).show();
         this.finish();
         return;
      }

      DalbeViaBean feedBean = this.feed;
      DalbeViaBean bean = this.feed;
      // Debug builds show the post id and type name; tapping the type shows the video URL when
      // there is one.
      if (SysApplication.instance.isDebugMode()) {
         this.tvId.setText(String.valueOf(bean.postId));
         this.tvId.setVisibility(View.VISIBLE);
         this.tvPostType.setText(bean.getPostTypeName());
         this.tvPostType.setVisibility(View.VISIBLE);
         String debugInfo = bean.videoUrl;
         if (!TextUtils.isEmpty(debugInfo)) {
            this.tvPostType.setOnClickListener((v) -> {
               AppHelper.makeCustomToast(SysApplication.instance, debugInfo, Toast.LENGTH_LONG).show();
            });
         }
      }

      // Types 1 and 2 are rendered as video; every other type goes down the image path.
      int kind = this.feed.type;
      if (kind != 1 && kind != 2) {
         this.vVideoGroup.setVisibility(View.GONE);
         String imageUrl = this.feed.photo;
         // An image post whose photo is empty or does not start with "http" hides the image area
         // entirely.
         if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            this.vImageGroup.setVisibility(View.GONE);
         } else {
            ViewGroup.LayoutParams layoutParams = this.vImageGroup.getLayoutParams();
            layoutParams.height = SysApplication.instance.getScreenWidth();
            this.vImageGroup.setLayoutParams(layoutParams);
            this.vImageGroup.setVisibility(View.VISIBLE);
            this.pbImage.setVisibility(View.VISIBLE);
            this.setLongClickMenu(this.vImageGroup, feedBean);
            DalbeViaImageControllerListener imageControllerListener = new DalbeViaImageControllerListener(this, feedBean);

            try {
               // Progressive rendering lets JPEGs appear while still loading; reusing the old
               // controller avoids a new one on every resume, and tap-to-retry lets the user
               // reload a failed image.
               ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build();
               PipelineDraweeControllerBuilder imageRequest = Fresco.newDraweeControllerBuilder().setImageRequest(request);
               AbstractDraweeController controller = imageRequest.setOldController(this.ivMainImage.getController()).setControllerListener(imageControllerListener).setTapToRetryEnabled(true).setAutoPlayAnimations(true).build();
               this.ivMainImage.setController(controller);
            } catch (ClassCastException ex) {
               Logger.FOREST.logError(ex, "setMainImage ClassCastException e = ");
            }
         }
      } else {
         this.vImageGroup.setVisibility(View.GONE);
         this.vVideoGroup.setVisibility(View.VISIBLE);
         this.setLongClickMenu(this.flVideo, feedBean);
         this.setLongClickMenu(this.ivVideoThumbnail, feedBean);
         // With auto-play on, the shared video view for this post is moved into flVideo; a view
         // can have only one parent, so it is first removed from any previous one.
         if (SysApplication.switchVideoPlayOnStart) {
            VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
            videoManager.channelName = this.feed.getLiveChannel();
            CustomVideoView videoView = videoManager.getVideoViewForFeed(this.feed.postId);
            ViewGroup viewGroup = (ViewGroup)videoView.getParent();
            if (viewGroup != null) {
               viewGroup.removeView(videoView);
            }

            this.flVideo.addView(videoView);
            // setupViews(true, ...) shows the thumbnail and progress bar until the player is
            // prepared; the prepared listener switches them off with false and starts playback.
            videoView.setupViews(true, this.ivVideoThumbnail, this.pbVideo, this.flVideo);
            videoView.setVideoURI(Uri.parse(this.feed.videoUrl));
            videoView.setOnPreparedListener(() -> {
               videoView.setupViews(false, this.ivVideoThumbnail, this.pbVideo, this.flVideo);
               videoView.play();
               videoManager.active = true;
               videoManager.subscribeChannel();
               // The gesture handler is built with videoPlaying true, which also sets the post id
               // on it.
               createPostMenu(true, this.flVideo, this.feed).play();
            });
            // At the end of the video the player is reset and the shared manager paused, so it
            // does not loop.
            videoView.setOnCompletionListener(() -> {
               videoView.resetPlayer();
               videoManager.pauseVideo();
            });
            videoView.setOnErrorListener(CameraErrorListener.INSTANCE);
         } else {
            // Without auto-play the thumbnail, spinner and play icon stay visible, and the handler
            // is built with videoPlaying false.
            this.ivVideoThumbnail.setVisibility(View.VISIBLE);
            this.pbVideo.setVisibility(View.VISIBLE);
            this.ivVideoPlay.setVisibility(View.VISIBLE);
            createPostMenu(false, this.ivVideoThumbnail, this.feed).play();
         }

         DalbeViaBean bean1 = this.feed;
         String thumbnailUrl = bean1.photoThumbnail;
         Logger.FOREST.debug("showVideoThumbnail - thumbnailUrl: " + thumbnailUrl + ", id: " + bean1.postId);
         // Resizing needs both dimensions; a post with width or height of 0 keeps the layout's
         // default thumbnail size.
         if (bean1.width != 0 && bean1.height != 0) {
            this.resizeVideo(this.ivVideoThumbnail, bean1.width, bean1.height);
         }

         ImageLoader.getInstance().displayImage(thumbnailUrl, this.ivVideoThumbnail, new DalbeViaImageListener(this));
      }

      // Passing null makes setStarBoard show the loading spinner until loadPost's reply brings the
      // fans.
      this.setStarBoard(this.feed.isDownloadTopFans ? this.feed.getSuperStarList() : null);
      this.refreshMyStars(this.feed.selfSuperstarCount);
      this.imageLoader.displayImage(BoostUtils.resolveAvatarUrl(false, this.feed.userId, this.feed.userIcon), this.ivAuthorAvatar, this.avatarOptions);
      this.tvPostTime.setText(BoostUtils.formatTimeAgoFlag(System.currentTimeMillis(), this.feed.createTime, false));
      this.ivSubscribeBadge.setVisibility(this.feed.isSuperFan ? View.VISIBLE : View.GONE);
      DalbeViaBean feed = this.feed;
      this.pbTranslate.setVisibility(View.GONE);
      final DalbeViaContent content = feed.content;
      final String authorName = feed.userName;
      this.tvAuthorName.setText(authorName);
      Logger.FOREST.verbose(feed.postId + ", content: " + content);
      // A missing content object, an empty article, an empty JSON array or an array holding one
      // empty word are all treated as no caption.
      String message = content == null ? "" : content.getArticle();
      if (content != null && !TextUtils.isEmpty(message) && !message.equals("[]") && !message.equals("[{\"t\":0,\"w\":\"\"}]")) {
         Translator tr = SysApplication.instance.getLanguageManager();
         String locale = content.getLocale();
         // Whether the caption can be translated depends on the author, the caption's locale and
         // the post target, as decided by the language manager.
         boolean translatable = tr.canTranslate(feed.userId, false, locale, Translator.TranslateTarget.DALBEVIA_POST);
         // A translatable caption made only of a fixed symbol word is shown as plain text without
         // the translate button.
         if (translatable && !message.equals("[{\"t\":0,\"w\":\"\u2b50\"}]")) {
            this.tvViewComments.setVisibility(View.GONE);
            // A caption that is a JSON object carries both the original and translated text plus
            // macro arguments, so the button flips locally through switchTranslate instead of
            // calling the server.
            if (message.startsWith("{") && message.endsWith("}")) {
               this.showMacroMessage(content, authorName);
               this.tvTranslate.setVisibility(View.VISIBLE);
               this.tvTranslate.setOnClickListener((v) -> {
                  this.switchTranslate(content, authorName);
               });
            } else {
               this.tvArticle.setText(InputHelper.getInstance().buildMessage(authorName, message));
               this.tvTranslate.setText(R.string.TranslationTap);
               this.tvTranslate.setVisibility(View.VISIBLE);
               // Plain captions are translated on demand: the button is swapped for a spinner and
               // TranslateCallback receives the server's result.
               this.tvTranslate.setOnClickListener((v) -> {
                  this.tvTranslate.setVisibility(View.GONE);
                  this.pbTranslate.setVisibility(View.VISIBLE);
                  StringUtils.translatePost(feed.postId, new TranslateCallback(this, content, authorName));
               });
            }
         } else {
            this.tvArticle.setText(InputHelper.getInstance().buildMessage(authorName, message));
            this.tvTranslate.setVisibility(View.GONE);
            // "View comments" is shown only when there is at least one top comment; the
            // translatable branches above hide it instead.
            this.tvViewComments.setVisibility(feed.getTopComments().size() > 0 ? View.VISIBLE : View.GONE);
         }
      } else {
         this.tvArticle.setText(BoostUtils.buildStyledMessage(authorName, ""));
         this.tvTranslate.setVisibility(View.GONE);
         this.tvViewComments.setVisibility(feed.getTopComments().size() > 0 ? View.VISIBLE : View.GONE);
      }

      // setComments may drop a placeholder first entry from the post's own comment list.
      this.setComments(this.feed.getTopComments());
      this.tvStarCount.setText(String.valueOf(this.feed.superstarCount));
      this.tvCommentCount.setText(String.valueOf(this.feed.commentCount));
      // Artists see repost instead of share; fans see share only when the post has a sharing link.
      this.setShareVisibility(SysApplication.instance.isArtistUser(), this.feed.getSharingLink());
      // loadPost is called only when the post does not already carry its top fans.
      if (!this.feed.isDownloadTopFans) {
         this.loadPost(this.feed.postId);
      }

   }

   public final void hidePost(final DalbeViaBean feedBean) {
      Logger.FOREST.verbose("doHidePost()");
      this.setLoadingDialog(true);
      // The loading dialog stays up until DalbeViaSingleFollowCallback handles the reply.
      ApiManager.getInstance().getForumClient().hidePost(feedBean.postId, new DalbeViaSingleFollowCallback(this, feedBean));
   }

   public final void confirmDeletePost(final DalbeViaBean feedBean) {
      // Only artist accounts and the post's author get the delete confirmation; for anyone else
      // the call does nothing.
      if (SysApplication.instance.isArtistUser() || feedBean.userId == SysApplication.userId) {
         BoostUtils.showTwoButtonDialog(this, this.getString(R.string.DeletePostDBTitle), this.getString(R.string.DeletePostDBBody), this.getString(R.string.cancel), this.getString(R.string.DeletePostDBDelete), new DalbeViaSingleDialogListener(this, feedBean));
      }

   }

   public final void loadPost(final long id) {
      try {
         // Requests the star board of one post, sized by the app's feed page size;
         // StarBoardCallback2 receives the list.
         List<Long> ids = Collections.singletonList(id);
         ApiManager.getInstance().getForumClient().getSuperstarList(ids, SysApplication.instance.getFeedPageSize(), null, new StarBoardCallback2(this, id));
      } catch (Exception ex) {
         Logger.FOREST.logError(ex, "getData - Exception: ");
      }

   }

   public final void fetchData() {
      // A second call while a request is in flight is ignored.
      if (!this.loading) {
         this.loading = true;
         if (!this.swipeRefreshLayout.isRefreshing()) {
            this.setLoadingDialog(true);
         }

         // DalbeViaPostCallback receives the post; loading stays true until setLoading clears it.
         ApiManager.getInstance().getForumClient().getPost(this.dalbeViaId, new DalbeViaPostCallback(this));
      }
   }

   /**
    * Reloads the viewer's avatar and premium badge as well as the number, so they follow profile
    * changes.
    */
   public void refreshMyStars(int myStars) {
      String myUrl = SysApplication.instance.getMyIcon();
      this.imageLoader.displayImage(myUrl, this.ivMyAvatar, this.avatarOptions);
      this.ivMyBadge.setVisibility(SysApplication.instance.isPremiumUser() ? View.VISIBLE : View.GONE);
      this.setCount(myStars);
   }

   public final void showMoreMenu() {
      if (this.feed != null) {
         // A popup already on screen is reused; otherwise a new one replaces any dismissed
         // instance.
         if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            this.popupWindow = BoostUtils.createBoostOptionPopup(this);
         }

         int myStars = this.feed.selfSuperstarCount;
         SuperStarBean topFan = BoostUtils.getFirstSuperstar(this.feed);
         // Boost options with a zero or negative value get a null listener, so that button has no
         // action.
         int myBoost = BoostUtils.getBoostTop1Stars(topFan, SysApplication.userId, myStars);
         int percentage = BoostUtils.getBoostPercent();
         // The viewer's star entry is fetched or created with the current self count before the
         // buttons are bound.
         BoostManager.getInstance().bindPopupButtons(this, getOrCreateMyStar(this.feed.postId, myStars), this.popupWindow, myBoost, myBoost <= 0 ? null : new DalbeViaBoostListener(this), percentage, percentage <= 0 ? null : new DalbeViaCompleteBoostListener(this), new DalbeViaSingleActionListener(this));
         this.popupWindow.showAtLocation(this.popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);
      }
   }

   public final void openMoreMenu() {
      // Clears the first-like notice flag, then shows the explanation popup; its button opens the
      // boost menu.
      SysApplication.instance.setFirstLikeNotice(false);
      BoostUtils.createBoostExplainPopup(this, v -> {
         this.showMoreMenu();
      });
   }

   public final void updateFeed(DalbeViaBean fb) {
      // Null values and other posts' updates are ignored, so a shared live value for a different
      // post does not replace this one.
      if (fb != null && fb.postId == this.dalbeViaId) {
         this.feed = fb;
      }

   }

   public void setCallback(ActionCallback callback) {
      this.callback = callback;
   }

   public void setShareVisibility(boolean isArtist, String permalink) {
      if (isArtist) {
         this.ivRepostButton.setVisibility(View.VISIBLE);
         this.ivShare.setVisibility(View.GONE);
      } else {
         this.ivRepostButton.setVisibility(View.GONE);
         this.ivShare.setVisibility(TextUtils.isEmpty(permalink) ? View.GONE : View.VISIBLE);
      }

   }

   public void setCount(int count) {
      // Negative counts display as 0; for example -3 shows "0" with the star not selected, and any
      // count above 0 selects the star icon.
      if (count < 0) {
         count = 0;
      }

      this.tvMyStar.setText(BoostUtils.formatCount(count));
      this.ivStar.setSelected(count > 0);
   }

   public final SuperStarBean getOrCreateMyStar(long postId, int stars) {
      // Looks up the viewer's entry in the app cache under key kind 1, post id and user id,
      // creating and storing one with the viewer's profile when missing.
      SuperStarBean myStar = SysApplication.instance.getFeedItem(1, postId, SysApplication.userId);
      if (myStar == null) {
         myStar = new SuperStarBean();
         myStar.postId = postId;
         myStar.userId = SysApplication.userId;
         myStar.loadSelfProfile();
         SysApplication.instance.putFeedItem(1, postId, SysApplication.userId, myStar);
      }

      // The cached entry is changed in place: its star count is overwritten with stars on every
      // call.
      myStar.starCount = stars;
      return myStar;
   }

   public final void showShiningStar(boolean video) {
      ImageView icon;
      if (video) {
         icon = this.ivVideoShiningStar;
      } else {
         icon = this.ivImageShiningStar;
      }

      // The star icon is shown for one second by a delayed task, while the boost starts right
      // away.
      icon.setVisibility(View.VISIBLE);
      (new DelayTask(() -> {
         icon.setVisibility(View.GONE);
      })).execute(1000);
      this.boost();
   }

   public final void setComments(List<DalbeViaComment> fcList) {
      // A first comment with id 0 is dropped, and it is removed from the list passed in, so the
      // caller's list changes too.
      if (fcList != null && fcList.size() > 0 && fcList.get(0).getCommentId() == 0L) {
         fcList.remove(0);
      }

      int commentCount = fcList == null ? 0 : fcList.size();
      // Rows fill in reverse: the first comment goes to the third row and the third to the first;
      // with two comments rows 3 and 2 are filled and row 1 is hidden.
      this.setCommentView(this.tvComment3, this.ivSticker3, commentCount > 0 ? fcList.get(0) : null);
      this.setCommentView(this.tvComment2, this.ivSticker2, commentCount > 1 ? fcList.get(1) : null);
      this.setCommentView(this.tvComment1, this.ivSticker1, commentCount > 2 ? fcList.get(2) : null);
   }

   public final void setCommentView(TextView tv, ImageView sticker, DalbeViaComment fc) {
      if (fc != null) {
         DalbeViaUser fu = fc.getUser();
         if (fu != null) {
            // A blocked author's comment shows only their name and a fixed symbol, with no
            // sticker.
            if (this.blockedUserIds.contains(fu.getMemberAppProfileId())) {
               sticker.setVisibility(View.GONE);
               tv.setText(BoostUtils.buildStyledMessage(fu.getDisplayName(), "\ud83d\udeab"));
               tv.setVisibility(View.VISIBLE);
               return;
            }

            String name = BoostUtils.resolveDisplayName(fu.getIsArtist(), fu.getMemberAppProfileId(), fu.getDisplayName());
            DalbeViaContent content = fc.getContent();
            switch(content.getType()) {
               // Type 0 is a text comment; type 4 is a sticker whose image URL is read from the
               // JSON metadata's photo field.
               case 0:
                  sticker.setVisibility(View.GONE);
                  tv.setText(InputHelper.getInstance().buildMessage(name, content.getArticle(), (EditText) null));
                  break;
               case 4:
                  tv.setText(BoostUtils.buildStyledMessage(name, null));

                  try {
                     JSONObject metadata = new JSONObject(content.getMetadata());
                     String photoUrl = metadata.optString("photo");
                     this.imageLoader.displayImage(BoostUtils.resolveTorbetroPath(photoUrl), sticker, this.imageOptions);
                     sticker.setVisibility(View.VISIBLE);
                  } catch (Exception ex) {
                     Logger.FOREST.debug("setComment - JSONException: " + ex);
                  }
                  break;
               default:
                  break;
            }

            tv.setVisibility(View.VISIBLE);
            return;
         }
      }

      // A null comment or a comment without a user hides both the text and the sticker.
      tv.setVisibility(View.GONE);
      sticker.setVisibility(View.GONE);
   }

   public final void setFanView(View layoutStar, ImageView iconAvatar, ImageView badge, TextView tvStar, SuperStarBean ss) {
      if (ss == null) {
         layoutStar.setVisibility(View.GONE);
      } else {
         String userImage = ss.getUserIcon();
         // For the viewer's own entry the current app icon is used instead of the one stored in
         // the entry, so a newly changed avatar shows here.
         if (ss.userId > 0L && ss.userId == SysApplication.userId) {
            userImage = SysApplication.instance.getMyIcon();
         }

         this.imageLoader.displayImage(userImage, iconAvatar, this.avatarOptions);
         tvStar.setText(BoostUtils.formatCount(ss.starCount));
         badge.setVisibility(BoostUtils.canAccessPremium(ss.superFan, ss.userId) ? View.VISIBLE : View.GONE);
         layoutStar.setVisibility(View.VISIBLE);
      }
   }

   /**
    * A null list means still loading: the spinner shows and all three slots hide. An empty list
    * hides the spinner, the slots and the see-all arrow. A list of two fills slots 1 and 2 and
    * hides slot 3.
    */
   public void setStarBoard(List<SuperStarBean> topFans) {
      int size = topFans == null ? 0 : topFans.size();
      this.pbLoadStarBoard.setVisibility(topFans == null ? View.VISIBLE : View.GONE);
      this.ivSeeStarBoard.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
      this.setFanView(this.vFan1, this.ivFanAvatar1, this.ivFanBadge1, this.tvFanStar1, size > 0 ? topFans.get(0) : null);
      this.setFanView(this.vFan2, this.ivFanAvatar2, this.ivFanBadge2, this.tvFanStar2, size > 1 ? topFans.get(1) : null);
      this.setFanView(this.vFan3, this.ivFanAvatar3, this.ivFanBadge3, this.tvFanStar3, size > 2 ? topFans.get(2) : null);
   }

   public final void showMacroMessage(DalbeViaContent content, String name) {
      try {
         // The article is a JSON object; macroArguments is parsed by Gson into a map handed to the
         // message builder.
         JSONObject article = new JSONObject(content.getArticle());
         String macroArguments = article.optString("macroArguments");
         Map macro = (Map)(new Gson()).fromJson(macroArguments, new TypeToken<HashMap<String, Object>>() {}.getType());
         // translationToggle chooses between translatedMessage and message, and the button label
         // offers the other one.
         if (article.optBoolean("translationToggle")) {
            String translatedMessage = article.optString("translatedMessage");
            this.tvArticle.setText(InputHelper.getInstance().buildMessage(name, translatedMessage, macro));
            this.tvTranslate.setText(R.string.OriginalTap);
         } else {
            String message = article.optString("message");
            this.tvArticle.setText(InputHelper.getInstance().buildMessage(name, message, macro));
            this.tvTranslate.setText(R.string.TranslationTap);
         }
      } catch (Exception ex) {
         Logger.FOREST.logError(ex, "showMacroMessage - JSONException: ");
      }

   }

   /**
    * Flips the translation state stored inside the caption itself, so the choice stays with the
    * post's content object.
    */
   public final void switchTranslate(DalbeViaContent content, String name) {
      Logger.FOREST.debug("switchTranslate");

      try {
         JSONObject article = new JSONObject(content.getArticle());
         boolean toggle = article.optBoolean("translationToggle");
         Analytics an = SysApplication.instance.getAmplitude();
         EventBuilder eb = new EventBuilder();
         eb.withPostIdValue(this.dalbeViaId);
         // The event logs the mode read before the flip.
         eb.withParam("translateMode", toggle ? "Translation" : "Original");
         eb.withLanguage(content.getLocale());
         an.logEvent("FanPostTranslateTap", eb);
         // The updated JSON is written back into the content before re-rendering, because
         // showMacroMessage reads the toggle from it.
         content.setArticle(article.put("translationToggle", !toggle).toString());
         this.showMacroMessage(content, name);
      } catch (Exception ex) {
         Logger.FOREST.logError(ex, "switchTranslate - JSONException: ");
      }

   }

   public final void boost() {
      if (this.feed != null) {
         // With no stars given yet, one star is sent straight to the boost API; later boosts open
         // the menu so the user can pick an amount.
         if (this.feed.selfSuperstarCount == 0) {
            Logger.FOREST.verbose("doFirstBoost()");
            long postId = this.feed.postId;
            BoostManager.getInstance().callBoostApi(getOrCreateMyStar(postId, 0), 1, new DalbeViaSingleBoostListener(this));
         } else {
            showMoreMenu();
         }

      }
   }

   public final void setLongClickMenu(View iv, DalbeViaBean feedBean) {
      // The long press is always consumed by returning true; logged out, the delete confirmation
      // waits in callback until login.
      iv.setOnLongClickListener((v) -> {
         if (SysApplication.isLoggedIn) {
            this.confirmDeletePost(feedBean);
         } else {
            setCallback(() -> {
               this.confirmDeletePost(feedBean);
            });
            BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_DALBEVIA, null);
         }

         return true;
      });
   }

   public final void deleteAndClose() {
      // Removes the post from the shared cache so other screens stop showing it, then closes.
      SysApplication.instance.getDialogManager().removeFeed(this.feed);
      AppHelper.makeToastFromResource(SysApplication.instance, R.string.DeletedSuccessFully, Toast.LENGTH_SHORT).show();
      this.setLoadingDialog(false);
      this.finish();
   }

   public final void deletePost(final DalbeViaBean feedBean) {
      Logger.FOREST.verbose("doDeletePost()");
      this.setLoadingDialog(true);
      // The loading dialog stays up until DalbeViaSingleCallback handles the reply.
      ApiManager.getInstance().getForumClient().deletePost(feedBean.postId, new DalbeViaSingleCallback(this));
   }

   public final void showPostActions(final DalbeViaBean feedBean) {
      List menuItems = new ArrayList();
      List strings = new ArrayList();
      // Copy link is offered only when the post has a sharing link.
      if (!TextUtils.isEmpty(feedBean.getSharingLink())) {
         this.addMenuItem(menuItems, strings, R.string.CopyPostLink);
      }

      // Artists can share, delete and block; the author can delete only; other users can hide or
      // report.
      if (SysApplication.instance.isArtistUser()) {
         if (!TextUtils.isEmpty(feedBean.getSharingLink())) {
            this.addMenuItem(menuItems, strings, R.string.PostActionMoreSharePost);
         }

         this.addMenuItem(menuItems, strings, R.string.PostActionMoreDeletePost);
         this.addMenuItem(menuItems, strings, R.string.PostActionMoreBlockThisUser);
      } else if (feedBean.userId == SysApplication.userId) {
         this.addMenuItem(menuItems, strings, R.string.PostActionMoreDeletePost);
      } else {
         this.addMenuItem(menuItems, strings, R.string.PostActionMoreHidePost);
         this.addMenuItem(menuItems, strings, R.string.PostActionMoreReportPost);
      }

      android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
      builder.setTitle(null).setItems((CharSequence[])strings.toArray(new CharSequence[strings.size()]), (dialog, which) -> {
         Logger.FOREST.debug("item: " + (String) strings.get(which));
         EventBuilder eb = new EventBuilder();
         eb.withPostIdValue(feedBean.postId);
         eb.withType(feedBean.getPostTypeName());
         eb.withUserId(feedBean.userId);
         // The tapped index is mapped back to its resource id through menuItems; every branch logs
         // the same event name with a different action.
         switch((Integer)menuItems.get(which)) {
            case R.string.CopyPostLink:
               Analytics icAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("copy");
               icAnalytics.logEvent("FanPostMoreSheetTap", eb);
               // The clipboard toast is shown only when the system service really is a
               // ClipboardManager.
               Object clipboard = this.getSystemService("clipboard");
               if (clipboard instanceof ClipboardManager) {
                  ClipboardManager cm = (ClipboardManager)clipboard;
                  ClipData clip = ClipData.newPlainText("Copy link", feedBean.getSharingLink());
                  cm.setPrimaryClip(clip);
                  AppHelper.makeCustomToast(this, this.getResources().getText(R.string.CopyPostLinkToast), Toast.LENGTH_SHORT).show();
               }
               break;
            case R.string.PostActionMoreBlockThisUser:
               Analytics blockAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("block");
               blockAnalytics.logEvent("FanPostMoreSheetTap", eb);
               String spam = this.getString(R.string.feed_block_spam);
               String abusive = this.getString(R.string.feed_block_abusive);
               // The block dialog offers the spam and abusive reasons; DalbeViaDeepLinkCallback
               // receives the choice with both labels.
               BoostUtils.showConfirmDialogWithActions(this, this.getString(R.string.feed_block_message), spam, abusive, new DalbeViaDeepLinkCallback(this, feedBean, spam, abusive));
               break;
            case R.string.PostActionMoreDeletePost:
               Analytics deletePostAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("delete");
               deletePostAnalytics.logEvent("FanPostMoreSheetTap", eb);
               this.confirmDeletePost(feedBean);
               break;
            case R.string.PostActionMoreHidePost:
               Analytics hideAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("hide");
               hideAnalytics.logEvent("FanPostMoreSheetTap", eb);
               BoostUtils.showTwoButtonDialog(this, this.getString(R.string.HidePostDBTitle), this.getString(R.string.HidePostDBBody), this.getString(R.string.cancel), this.getString(R.string.HidePostDBHide), new DalbeViaSingleRetryListener(this, feedBean));
               break;
            case R.string.PostActionMoreReportPost:
               Analytics reportAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("report");
               reportAnalytics.logEvent("FanPostMoreSheetTap", eb);
               // Report only shows the confirmation toast.
               AppHelper.makeCustomToast(this, this.getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
               break;
            case R.string.PostActionMoreSharePost:
               Analytics shareAnalytics = SysApplication.instance.getAmplitude();
               eb.withAction("share");
               shareAnalytics.logEvent("FanPostMoreSheetTap", eb);
               BoostUtils.shareText(this, feedBean.getSharingLink());
         }

         dialog.dismiss();
      });
      AlertDialog dialog2 = builder.create();
      // A tap outside closes the sheet without choosing an item.
      dialog2.setCanceledOnTouchOutside(true);
      BoostUtils.showDialogSafely(dialog2);
   }

}
