/*
 * Runs the comment screen for one feed post. It takes the post from the shared post view model, or
 * fetches it by id, then builds the comment list, the text and sticker input, the star (boost)
 * controls and, for video or live posts, an inline player that can shrink to a corner or fill the
 * screen. Data comes back through LiveData observers, API callbacks that hold this activity, and
 * EventBus events registered in onResume. Those helper classes reach its fields through the static
 * accessors at the end. Almost every method reads postBean, adapter and the bound views, so
 * initView must run first, once postBean is set.
 */
package mobi.quarador.music.standard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;
import pub.devrel.easypermissions.EasyPermissions;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.task.CommentSendTask;
import app.feed.task.CommentType;
import app.feed.CommentPageCallback;
import app.feed.CommentCreditListener;
import app.feed.HeaderActivity;
import app.feed.CommentBoostListener;
import app.feed.CommentFirstBoostListener;
import app.feed.CommentBoostDoneListener;
import app.feed.CommentPostCallback;
import app.feed.CommentTextWatcher;
import app.feed.CommentSwipeListener;
import app.feed.VideoLayoutListener;
import app.feed.CommentKeyboardListener;
import app.feed.CommentAnimatorListener;
import app.feed.CommentPostCallback2;
import app.feed.CommentPostCallback3;
import app.feed.CommentsLoadCallback;
import app.torbetro.picker.StickerKeyboard;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import app.model.BooleanHolder;
import app.model.BoostRequestEvent;
import app.model.IntPair;
import app.model.EmptyMarkerThree;
import app.comment.adapter.CommentAdapter;
import app.official.download.OfficialAppImages;
import app.account.login.SuperstarBoost;
import app.account.login.AppForegroundTracker;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.player.control.VideoPlayerManager;
import app.player.control.CustomVideoView;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends HeaderActivity, whose setHeaderTitle sets the title in the header view bound below; that
 * header is shown only for posts that are not videos.
 */
public class CommentActivity extends HeaderActivity {
    /**
     * Every view field is bound by ButterKnife.bind inside initView and stays null until then,
     * which is why onResume and onWindowFocusChanged return early while postBean is still null.
     */
    @BindView(R.id.vVideoLayout)
    public AspectRatioFrameLayout videoLayout;
    @BindView(R.id.zoomSwitch)
    public ImageView zoomSwitch;
    @BindView(R.id.editText)
    public EditText editText;
    @BindView(R.id.torbetro)
    public ImageView torbetroButton;
    @BindView(R.id.send)
    public ImageView sendButton;
    @BindView(R.id.ivMyStar)
    public ImageView ivMyStar;
    @BindView(R.id.tvMyStar)
    public TextView tvMyStar;
    @BindView(R.id.rootViewLayout)
    public RelativeLayout rootViewLayout;
    @BindView(R.id.rootFrameLayout)
    public FrameLayout rootLayout;
    @BindView(R.id.mainCoverLayout)
    public RelativeLayout mainCoverLayout;
    @BindView(R.id.layout_header)
    public ViewGroup header;
    @BindView(R.id.videoStub)
    public View videoStub;
    @BindView(R.id.mSwipeRefreshLayout_CommentActivity)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.notzz_recyclerview)
    public LoadMoreRecyclerView recyclerView;
    @BindView(R.id.progressBar1)
    public ProgressBar progressBar;
    @BindView(R.id.vFooterInput)
    public ConstraintLayout vFooterInput;
    @BindView(R.id.vCommentFooter)
    public View vCommentFooter;

    /**
     * Created at field initialisation with this activity as context; BooleanHolder events switch
     * its scrolling on and off, and scrollToComment reads its visible positions after scrolling.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
    /**
     * Read from the "postId" extra, with -1 when it is absent; onPostBeanLoaded ignores beans for
     * any other id, and -1 with no cached post closes the screen.
     */
    public long postId;
    /**
     * Set true by the list's load listener before it reloads; while true, loadInitialComments
     * leaves the progress bar hidden because the list shows its own loading state.
     */
    public boolean refreshing;

    /**
     * Set before a page request in onRefreshComments so a second swipe cannot start an overlapping
     * request; setLoadingMore lets other classes change it.
     */
    public boolean isLoadingMore;
    public FeedPostBean postBean;
    public ProgressDialog loadingDialog;

    public CommentAdapter adapter;
    /**
     * Static, so its value is shared by every instance of this screen; while true,
     * onRefreshComments only stops the swipe spinner instead of asking for another page.
     */
    public static boolean initialized;
    /**
     * Makes the video attach step in onWindowFocusChanged run once per initView; onPostBeanLoaded
     * clears it before rebuilding so the step runs again for the new bean.
     */
    public boolean hasFocusedOnce;
    /**
     * True when onCreate already built the screen from a cached post, so the first bean that
     * reaches onPostBeanLoaded does not rebuild it; that method clears the flag on every delivery.
     */
    public boolean initPending = false;
    /**
     * Becomes true on the first prepare; onVideoPrepared starts playback only while it is false,
     * and onResume and restoreVideoState resume only a prepared video.
     */
    public boolean videoPrepared;
    /**
     * Offset passed to the paged getComments request; the list's load listener puts it back to 0
     * before reloading from the start.
     */
    public int commentOffset = 0;
    /**
     * Set when the video finishes preparing while the app is not in the foreground; onResume
     * clears it and starts playback then.
     */
    public boolean pendingStartVideo;

    public String savedText;
    public String savedName;
    /**
     * Filled from the "mentionUserId" and "mentionName" extras in initView; the reload listener
     * sets the id back to 0.
     */
    public long mentionUserId;
    public String mentionName;
    /**
     * Comes from the "zoomVideoToSmall" extra. While true, startVideo neither starts nor unmutes
     * the view and restoreVideoState shrinks the video; onStop clears it.
     */
    public boolean zoomVideoToSmall;

    /**
     * Only toggleZoom flips this; it is true while the video is shrunk to a corner, and then
     * onResume and onConfigurationChanged keep the screen in portrait.
     */
    public boolean isSmallVideo;
    public boolean isVideoPost;
    public CustomVideoView videoView;
    /**
     * onPause stores whether the player was playing, and initView starts it as the opposite of
     * zoomVideoToSmall; restoreVideoState restarts the video only when it is true.
     */
    public boolean wasPlaying;
    public StickerKeyboard torbetroWindow;
    /**
     * When set, onResume rebuilds the sticker popup content once and clears the flag.
     */
    public boolean torbetroNeedsRefresh;
    /**
     * Holds the video container's normal width and height while fullscreen so they can be
     * restored. A height of 0 means nothing is stored, and fullscreen(false) then leaves the size
     * alone. IntPair events overwrite it while the player is fullscreen.
     */
    public FrameLayout.LayoutParams fullscreenLayoutParams;

    public AnimatorSet zoomAnimator;

    /**
     * Created in initView; hideControlsTask, the suppressAutoScroll reset and the delayed
     * highlight clear are posted on it.
     */
    public Handler handler;
    public boolean fullscreen;
    public PopupWindow boostPopup;
    public SuperStarBean mySuperstar;
    /**
     * Counts player errors so that only the first three are logged.
     */
    public int errorCount;

    /**
     * While true, list layout changes do not scroll to the last item; onWindowFocusChanged clears
     * it 300 ms after the window regains focus.
     */
    public boolean suppressAutoScroll = false;
    public boolean initRunning;
    /**
     * A value of -1 means no cursor. While set, onPostBeanLoaded rebuilds the adapter lists and
     * scrolls to a comment instead of only passing the post on. Mode and timestamp are stored
     * alongside for callers of the getters.
     */
    public long cursorCommentId = -1;
    public long cursorTimestamp = 0;
    public int cursorMode = 0;

    /**
     * Posted 3000 ms after scheduleHideControls. It locks portrait for portrait videos and
     * otherwise returns to sensor orientation, so turning the device can reach the landscape
     * fullscreen path in onConfigurationChanged.
     */
    public Runnable hideControlsTask = () -> setRequestedOrientation(
            VideoPlayerManager.getInstance().isPortraitVideo()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    /**
     * Builds the screen at once from a cached post, or shows a loading dialog and fetches the
     * post, whose bean then arrives through the observed LiveData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.FOREST.debug("onCreate");
        SysApplication.instance.logError("CommentActivity", "onCreate - begin");
        // Starts locked to portrait; only hideControlsTask later lets the sensor rotate the screen
        // for landscape videos.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.notzz_comment_list);

        postId = getIntent().getLongExtra("postId", -1);
        // Every bean the view model publishes goes to onPostBeanLoaded, bound to this activity's
        // lifecycle so delivery stops when it is destroyed.
        SysApplication.instance.getPostViewModel().getCurrentPostLiveData().observe(this, this::onPostBeanLoaded);
        // Redraws the list when the hidden fan ids change; before initView the adapter is null and
        // the change is skipped.
        SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(this, ids -> {
            if (adapter != null) {
                //reload data
                adapter.refresh();
            }
        });

        // With a cached bean, initPending keeps the first LiveData delivery from building the
        // screen a second time; without one, the dialog stays up until CommentPostCallback gets an
        // answer.
        postBean = SysApplication.instance.getPostViewModel().findPost(postId);
        if (postBean == null) {
            Logger.FOREST.debug("feedBean == null");
            showLoadingDialog(true);

            // With no id extra there is nothing to fetch, so the screen closes; onDestroy
            // dismisses the dialog that was just shown.
            if (postId == -1) {
                AppHelper.makeCustomToast(this, getResources().getText(R.string.post_not_exist),
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ApiManager.getInstance().getPost(postId, new CommentPostCallback(this));
        } else {
            initPending = true;
            initView();
        }

        // Starts at 0 by 0, which fullscreen(false) reads as no saved size until fullscreen(true)
        // stores one.
        fullscreenLayoutParams = new FrameLayout.LayoutParams(0, 0);

        SysApplication.instance.logError("CommentActivity", "onCreate - end");
    }

    /**
     * Dismisses the sticker popup, boost popup and loading dialog before super.onDestroy so none
     * of their windows outlives the activity, and drops the EventBus registration made in
     * onResume.
     */
    @Override
    public void onDestroy() {
        if (torbetroWindow != null) {
            torbetroWindow.dismiss();
            torbetroWindow = null;
        }
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Checked first because registration happens only in onResume after a post has loaded, so
        // an activity closed earlier was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * An EmptyMarkerThree event toggles the video size with tracking, the same as tapping the zoom
     * switch; toggleZoom does nothing for posts that are not videos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerThree event) {
        toggleZoom(true);
    }

    /**
     * Writes the comments on screen back into the post bean, hands the bean to the view model, and
     * pauses any video while keeping whether it was playing.
     */
    @Override
    public void onPause() {
        // Without a post no view was built, so there is nothing to save or pause.
        if (postBean == null) {
            super.onPause();
            return;
        }
        //cache comments info
        List<FeedComment> list = new ArrayList<>();
        // Only real comments are kept: a nonzero id and a creation time shut out placeholders. A
        // top fan's last comment is added unless an equal comment is already in the list.
        if (adapter != null) {
            for (FeedComment comment : adapter.comments) {
                if (comment.getCommentId() != 0 && comment.getCreatedAt() != null) {
                    list.add(comment);
                }
            }
            for (SuperStarBean bean : adapter.topFans) {
                if (bean.lastComment != null
                        && bean.lastComment.getCommentId() != 0
                        && bean.lastComment.getCreatedAt() != null
                        && !list.contains(bean.lastComment)) {
                    list.add(bean.lastComment);
                }
            }
            // Sorts oldest first by creation time in milliseconds; for example comments at 900 and
            // 300 end up as 300 then 900. The null check counts a missing time as 0, though the
            // filter above already removed those.
            Collections.sort(list, (comment1, comment2) -> {
                long t1 = comment1.getCreatedAt() == null ? 0 : comment1.getCreatedAt().getMillis();
                long t2 = comment2.getCreatedAt() == null ? 0 : comment2.getCreatedAt().getMillis();
                return (t1 > t2)
                        ? 1 : (t1 < t2) ? -1 : 0;
            });
            // Empties the old list object before the new one replaces it, so any holder of the old
            // list also sees it cleared.
            postBean.getTopComments().clear();
            postBean.setTopComments(list);
        }
        SysApplication.instance.getPostViewModel().selectPost(postBean);

        //pause and save
        if (isVideoPost) {
            // Stores the play state for restoreVideoState before pausing, then hides the control
            // bar and gives up audio focus for the time the screen is away.
            com.devbrackets.android.exomedia.ui.widget.VideoView videoViewImpl = VideoPlayerManager.getInstance().videoView;
            if (videoViewImpl != null) {
                wasPlaying = videoViewImpl.isPlaying();
                videoViewImpl.pause();
            }
            VideoPlayerManager.getInstance().setControlBar(false);
            VideoPlayerManager.getInstance().abandonAudioFocus(this);
        }

        // Releases the mention helper attached in initView and leaves the player's channel.
        InputHelper.getInstance().release();
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().unsubscribeChannel();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reapplies the per-visit state: source tracking, header and video visibility, autoplay mode,
     * a list refresh, a video resume, EventBus registration and any deferred video start.
     */
    @Override
    public void onResume() {
        Logger.FOREST.debug("onResume()");
        super.onResume();
        // Views are not bound until a post is loaded, so everything below would touch null fields.
        if (postBean == null) {
            return;
        }

        if (torbetroNeedsRefresh && torbetroWindow != null) {
            torbetroNeedsRefresh = false;
            torbetroWindow.buildContent();
        }

        // The "source" extra is read once and then removed, so later resumes report organic.
        // Values other than deeplink or activity also count as organic; for example "deeplink"
        // yields AcquisitionSource.deeplink.
        Intent intent = getIntent();
        AcquisitionSource source = AcquisitionSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String sourceString = intent.getStringExtra("source");
            if (AcquisitionSource.deeplink.toString().equals(sourceString)) {
                source = AcquisitionSource.deeplink;
            } else if (AcquisitionSource.activity.toString().equals(sourceString)) {
                source = AcquisitionSource.activity;
            }
            intent.removeExtra("source");
        }

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withPostIdValue(postBean.getPostId());
        builder.withSource(source.toString());
        analytics.track("CommentPV", builder);

        // The header shows only for posts that are not videos; the video stub and zoom switch show
        // only for a full-size video.
        header.setVisibility(isVideoPost ? View.GONE : View.VISIBLE);
        videoStub.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);
        zoomSwitch.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);

        // In small mode the player autoplays and no controls or orientation change are wanted, so
        // the pending orientation task is cancelled and portrait is locked.
        VideoPlayerManager.getInstance().autoplay = isSmallVideo;
        if (isSmallVideo) {
            cancelHideControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (adapter != null) {
            adapter.refresh();
        }

        // Resumes only a video that has prepared and is now stopped, taking back the control bar
        // and audio focus that onPause gave up.
        if (isVideoPost && videoPrepared && videoView != null && !videoView.isPlaying()) {
            VideoPlayerManager.getInstance().setControlBar(true);
            VideoPlayerManager.getInstance().requestAudioFocus();
            restoreVideoState();
        }


        Logger.FOREST.debug("onResumeFinish()");

        // onResume runs on every return and is also called by onPostBeanLoaded, so registration is
        // checked to avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Consumes the start that onVideoPrepared deferred while the app was in the background.
        if (pendingStartVideo) {
            pendingStartVideo = false;
            startVideo();
        }

        Logger.FOREST.debug("onResumeFinish()");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears zoomVideoToSmall so the next restore neither shrinks the video again nor keeps it
     * muted, and tells the player not to request audio focus.
     */
    @Override
    public void onStop() {
        zoomVideoToSmall = false;
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    /**
     * Receives every bean the view model publishes. For this post it may rebuild the screen, keeps
     * the user's own star entry in the star list, and either rebuilds the adapter around the
     * comment cursor or just hands the bean to the adapter.
     */
    public final void onPostBeanLoaded(FeedPostBean postBean1) {
        Logger.FOREST.debug("setFeedBeanData");

        // getPostId returns a boxed Long, and equals boxes postId, so ids compare by value; beans
        // for other posts still reach the reset lines at the end.
        if (postBean1 != null && postBean1.getPostId().equals(postId)) {
            postBean = postBean1;
            // Rebuilds only when onCreate did not already build from the cache and the load state
            // is 0. It clears hasFocusedOnce and videoPrepared and calls onResume and
            // onWindowFocusChanged by hand so registration and the video attach happen again for
            // the new bean.
            if (!initPending && SysApplication.instance.getPostViewModel().getLoadState() == 0) {
                hasFocusedOnce = false;
                videoPrepared = false;
                initView();
                onResume();
                onWindowFocusChanged(true);
            }

            //update my superstar item
            SuperStarBean superStarBean = getMySuperstar();
            // getMySuperstar always returns an entry, creating one when needed. A user with no
            // last comment gets a placeholder from the adapter, and joins the star list only if it
            // holds fewer than 20 entries and the user has at least one star.
            if (superStarBean.lastComment == null) {
                if (adapter != null) {
                    superStarBean.setLastComment(adapter.createPlaceholderComment(superStarBean.postId, superStarBean.userId, superStarBean.getUserName(), superStarBean.getUserIcon(), superStarBean.superFan));

                    if (postBean.getSuperStarList().size() < 20 && superStarBean.starCount > 0) {
                        postBean.getSuperStarList().add(superStarBean);
                    }
                }
            }

            setupStarButton();

            // With a cursor the adapter's top fans and comments are rebuilt from its feedPost, and
            // the old top fan count is kept in topFanCount. Artist users are scrolled to the last
            // item; others may get the boost options opened on the highlighted row and are
            // scrolled to it.
            if (adapter != null) {
                if (cursorCommentId != -1) {
                    adapter.shownCommentIds.clear();
                    adapter.topFanCount = adapter.topFans.size();
                    adapter.topFans.clear();
                    adapter.topFans.addAll(adapter.buildTopFans(adapter.feedPost));
                    adapter.comments.clear();
                    adapter.comments.addAll(adapter.buildComments(adapter.feedPost));
                    adapter.refresh();
                    if (SysApplication.instance.isArtistUser()) {
                        adapter.notifyDataSetChanged();
                        adapter.activity.scrollToComment(-1);
                    } else {
                        adapter.refresh();

                        if (SysApplication.instance.getPostViewModel().isRefreshing()) {
                            SuperStarBean boostItem = adapter.activity.getMySuperstar();
                            Logger.FOREST.debug("notifyListChangeAndOpenBoostOption - boostItem: " + boostItem);
                            if (boostItem != null && boostItem.starCount == 0) {
                                RecyclerView.ViewHolder holder = adapter.recyclerView
                                        .findViewHolderForAdapterPosition(adapter.highlightPosition);
                                // The highlighted row may not be laid out, or may use a different
                                // holder, so the option and comment layouts can reach
                                // showSuperStarOptions as null.
                                View boostOptionLayout = null, commentLayout = null;
                                if (holder instanceof DalbeViaCommentHolder) {
                                    DalbeViaCommentHolder commentHolder = (DalbeViaCommentHolder) holder;
                                    boostOptionLayout = commentHolder.superStarOptionLayout;
                                    commentLayout = commentHolder.commentLayout;
                                }
                                // Opens the boost options only when the user has no stars on this
                                // post and the view model was refreshing; the refreshing flag is
                                // then cleared so this happens once.
                                if (boostItem.starCount == 0) {
                                    adapter.showSuperStarOptions(boostOptionLayout, commentLayout, boostItem, adapter.highlightPosition);
                                }
                            }
                            SysApplication.instance.getPostViewModel().setRefreshing(false);
                        }

                        //hide loading dialog
                        adapter.activity.showLoadingDialog(false);

                        adapter.activity.scrollToComment(adapter.highlightPosition);
                    }
                } else {
                    adapter.setFeedPost(postBean);
                }
            }
        }

        // Runs for every delivery, including ignored ones, so only the first bean after onCreate
        // is treated as the cached start.
        initPending = false;
        SysApplication.instance.getPostViewModel().resetLoadState();
    }

    /**
     * Returns the user's star entry for this post, kept in the app's feed item cache under (0,
     * postId, userId). It builds a new entry when neither the field nor the cache has one, and
     * settles the star count between the entry and the post's own count.
     */
    public SuperStarBean getMySuperstar() {
        Logger.FOREST.trace("getMySuperstar(): " + mySuperstar);

        long postId = postBean.getPostId();

        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
            Logger.FOREST.trace("getMySuperstar() - cache: " + mySuperstar);
        }

        if (mySuperstar == null) {
            mySuperstar = new SuperStarBean();
            mySuperstar.postId = postId;
            mySuperstar.userId = SysApplication.userId;
            mySuperstar.starCount = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            mySuperstar.loadSelfProfile();
            Logger.FOREST.trace("getMySuperstar() - create: " + mySuperstar);

            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, mySuperstar);
        } else {
            // The larger count wins: entry 2 and post 4 make the entry 4; entry 5 and post 3 write
            // 5 back into the post and the label. The entry goes back into the cache when the
            // cache lost it and it has stars.
            int currentCount = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            int superstarCount = mySuperstar.starCount;
            if (superstarCount < currentCount) {
                mySuperstar.starCount = currentCount;
                Logger.FOREST.trace("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            } else if (superstarCount > currentCount) {
                if (postBean.getMe() != null) {
                    postBean.getMe().setBoosted(superstarCount);
                }
                updateMyStar(superstarCount);
                Logger.FOREST.trace("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }
            if (SysApplication.instance.getFeedItem(0, postId, SysApplication.userId) == null
                    && mySuperstar.starCount > 0) {
                SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, mySuperstar);
            }
        }

        return mySuperstar;
    }

    /**
     * Shows the count through BoostUtils.formatCount and marks the star icon selected only for
     * counts above 0; for example 0 leaves it unselected.
     */
    public void updateMyStar(int boostCount) {
        tvMyStar.setText(BoostUtils.formatCount(boostCount));
        ivMyStar.setSelected(boostCount > 0);
    }

    /**
     * The triple (-1, 0, -1) is used throughout as the reset value meaning no cursor.
     */
    public void setCursor(long commentId, int mode, long timestamp) {
        cursorCommentId = commentId;
        cursorMode = mode;
        cursorTimestamp = timestamp;
    }

    public long getCursorCommentId() {
        return cursorCommentId;
    }

    public long getCursorTimestamp() {
        return cursorTimestamp;
    }

    public int getCursorMode() {
        return cursorMode;
    }

    public void setSuppressAutoScroll(boolean suppress) {
        suppressAutoScroll = suppress;
    }

    // updates the star count and the position of the user's superstar entry after a boost
    public static void refreshAfterBoost(CommentActivity activity) {
        // Reads the post's own boosted count through getMe(). Rank 0 means the entry had no
        // earlier rank, and indexOf plus 1 gives a 1-based rank, or 0 if the entry is missing. For
        // example, a move from rank 3 to 1 notifies a rank change, while 2 staying 2 only
        // refreshes.
        activity.updateMyStar(activity.postBean.getMe().getBoosted());
        SuperStarBean superstar = activity.getMySuperstar();
        int previousRank = superstar.rank;
        int newRank = activity.postBean.getSuperStarList().indexOf(superstar) + 1;
        if (previousRank != 0 && newRank >= previousRank) {
            activity.adapter.refresh();
        } else {
            activity.adapter.notifySuperListRankChange(newRank, previousRank);
        }
        activity.showLoadingDialog(false);
        activity.showBoostPopup();
    }

    /**
     * Linear search of the post's top comment list, comparing ids with equals so boxed ids compare
     * by value.
     */
    public static boolean hasTopComment(CommentActivity activity, Long commentId) {
        for (FeedComment comment : activity.postBean.getTopCommentList()) {
            if (comment.getCommentId().equals(commentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the whole screen for postBean and needs it non-null. It runs from onCreate or again
     * from onPostBeanLoaded, each time binding the views again and creating a new handler, adapter
     * and sticker window. It starts the first comment load before the adapter exists, sets up
     * every input listener, and attaches or stops the video player.
     */
    public final void initView() {
        initialized = false;
        fullscreen = false;
        errorCount = 0;
        handler = new Handler();

        SysApplication.instance.logError("CommentActivity", "initView - begin");
        ButterKnife.bind(this);

        // In right-to-left layouts the send arrow is turned 180 degrees to point the other way.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }
        setHeaderTitle(R.string.comment);

        videoLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        // Tapping the field and giving it focus both count as an input tap, which is tracked and
        // shrinks the video.
        editText.setOnClickListener(view -> onEditTextClick());
        editText.addTextChangedListener(new CommentTextWatcher(this));
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                onEditTextClick();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
            zoomVideoToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);
        }

        // Video and live posts both use the inline player; all other post types get the video
        // layout hidden on first focus.
        isVideoPost = postBean.getPostType() == FeedPost.PostTypeEnum.VIDEO || postBean.getPostType() == FeedPost.PostTypeEnum.LIVE;

        initialized = true;
        // The display list starts as a copy of the top comments, and addTopComments updates the
        // cached star entry of each comment's author.
        postBean.getTopCommentList().clear();
        postBean.getTopCommentList().addAll(postBean.getTopComments());
        addTopComments(postBean.getTopComments());

        // attach superstar comments and drop them from the top comment list
        int filterEnd = postBean.getSuperStarList().size() < 3 ? postBean.getSuperStarList().size() : 3;
        // Only the first three star entries are checked, at most the list size; for example with
        // five entries only indices 0 to 2. A matching comment moves from the top list onto the
        // entry, and break ends the loop at once, so the removal never meets a live iterator.
        for (int i = 0; i < filterEnd; i++) {
            for (FeedComment tc: postBean.getTopCommentList()) {
                if (postBean.getSuperStarList().get(i).lastCommentId == tc.getCommentId()) {
                    postBean.getSuperStarList().get(i).setLastComment(tc);
                    postBean.getTopCommentList().remove(tc);
                    break;
                }
            }
        }
        loadInitialComments();

        // loadInitialComments has already sent its request; the adapter is created straight after,
        // before any callback can run on the main thread.
        adapter = new CommentAdapter(this);
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefreshComments);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // When the list's bottom edge moves, for example as the soft keyboard opens or closes, the
        // list jumps to the last item unless suppressAutoScroll is set.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom && !suppressAutoScroll) {
                scrollToComment(-1);
            }
        });

        // Reloading from the start resets the cursor, mention, offset and star label, and does
        // nothing while a first-page load is still running.
        recyclerView.setOnLoadingListener(() -> {
            refreshing = true;
            if (!initRunning) {
                setCursor(-1, 0, -1);
                initialized = true;
                mentionUserId = 0;
                commentOffset = 0;

                updateMyStar(postBean.getMe().getBoosted());
                loadInitialComments();
            }
        });

        recyclerView.addScrollListener(new CommentSwipeListener(this));

        // The sticker popup is anchored on rootLayout, and its layout listener is registered here;
        // the sticker button configures it on first use.
        torbetroWindow = new StickerKeyboard(rootLayout, this);
        torbetroWindow.registerLayoutListener();

        OfficialAppImages.instance.displayRoundedImage(this, torbetroButton);

        // The first tap configures the popup and then replaces this click listener with the
        // open/close toggle below. performClick runs that toggle at once, so the first tap also
        // opens the popup.
        torbetroButton.setOnClickListener(view -> {
            if (torbetroWindow != null) {
                torbetroWindow.buildContent();
                torbetroWindow.setOnDismissListener(() -> setButtonIcon(torbetroButton, R.drawable.keyboard_sticker));

                torbetroWindow.listener = new CommentKeyboardListener(this);

                // Picking a sticker sends its name as a Torbetro comment, but only when the
                // cooldown check lets it through.
                torbetroWindow.tabListener = torbetro -> {
                    hideKeyboard();
                    String torbetroId = torbetro.getName();
                    if (CoolDownManager.getInstance()
                            .checkCommentCoolDown(torbetroId, this, editText, torbetroButton, sendButton)) {

                        if (isVideoPost) {
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withAction("emoji");
                            analytics.track("VideoEngagement", builder);
                        }

                        sendComment(postBean.getPostId(), torbetroId, CommentType.Torbetro, null);
                    }
                };

                torbetroButton.setOnClickListener(view1 -> {
                    if (torbetroWindow.isShowing()) {
                        Logger.FOREST.debug("close torbetro window");
                        torbetroWindow.dismiss();
                    } else {
                        SysApplication.instance.getAmplitude().track("CommentInputStickerTap");

                        // shown means the popup has been fully opened before, so it can appear at
                        // its anchor at once. Otherwise the text field takes focus, the soft
                        // keyboard is requested and the popup waits until it is ready. That path
                        // also shrinks the video.
                        if (torbetroWindow.shown) {
                            //already fully opened before.
                            Logger.FOREST.debug("open torbetro window");

                            torbetroWindow.showAtAnchor();
                            setButtonIcon(torbetroButton, R.drawable.keyboard_icon);
                        } else {
                            Logger.FOREST.debug("popup keyboard and open torbetro window");

                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            torbetroWindow.showWhenReady();
                            Object imObj = getSystemService(INPUT_METHOD_SERVICE);
                            if (imObj instanceof InputMethodManager) {
                                InputMethodManager imm = (InputMethodManager) imObj;
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }

                            setButtonIcon(torbetroButton, R.drawable.keyboard_icon);
                            minimizeVideo();
                        }
                    }
                });
                // Touching the text field closes the sticker popup; returning false lets the touch
                // still reach the EditText.
                editText.setOnTouchListener((view1, motionEvent) -> {
                    if (torbetroWindow != null) {
                        torbetroWindow.dismiss();
                    }
                    return false;
                });
                torbetroButton.performClick();
                Logger.FOREST.debug("initArticonsPopup() End");
            }
        });

        // Non-artist users are limited to 500 characters; artist users get no length filter.
        if (!SysApplication.instance.isArtistUser()) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filters);
        }

        // Ignores input that is empty after trim. Runs of three or more line breaks shrink until
        // at most two remain: four breaks become three on the first pass and two on the second.
        // The send tap is tracked and the field cleared even when the cooldown blocks sending.
        sendButton.setOnClickListener(view -> {
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                hideKeyboard();
                //remove extra line breakings
                while (content.contains("\n\n\n")) {
                    content = content.replace("\n\n\n", "\n\n");
                }

                boolean allowSend = CoolDownManager.getInstance()
                        .checkCommentCoolDown(content, this, editText, torbetroButton, sendButton);

                String mentionContent = InputHelper.getInstance().buildTaggingData(content).toString();
                if (allowSend) {
                    if (isVideoPost) {
                        Analytics analytics = SysApplication.instance.getAmplitude();
                        EventBuilder builder = new EventBuilder();
                        builder.withAction("comment");
                        analytics.track("VideoEngagement", builder);
                    }

                    sendComment(postBean.getPostId(), content, CommentType.Message, mentionContent);
                }

                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder builder = new EventBuilder();
                builder.withPostIdValue(postBean.getPostId());
                builder.withLocation(InputHelper.getInstance().getMentionData());
                analytics.track("CommentInputSendTap", builder);

                editText.setText("");
                InputHelper.getInstance().clear();
            }
        });
        // Attaches the mention helper to the field; onPause releases it again.
        InputHelper.getInstance().attach(this, editText);

        // Widens the touch areas of the send, sticker and star buttons through
        // BoostUtils.setViewPadding; the star button gets 200 instead of 20 as its first value.
        BoostUtils.setViewPadding(sendButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(torbetroButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(ivMyStar, 200, 10, 20, 10, this);
        setupStarButton();

        zoomSwitch.setOnClickListener(view -> {
            toggleZoom(true);
        });

        //init video view
        if (isVideoPost) {
            // For video posts the player manager gets the live channel and this activity and hands
            // back the view for this post, which starts muted until startVideo. Photo posts
            // instead stop whatever the manager is playing.
            VideoPlayerManager.getInstance().channelName = postBean.getLiveChannel();
            VideoPlayerManager.getInstance().feedId = -1;
            videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(postBean.getPostId());
            // Set before the URI, so that a clip prepared before the window's focus still starts.
            videoView.setOnPreparedListener(this::onVideoPrepared);

            // Without a video URL no source is set, and restoreVideoState later returns at once.
            if (!TextUtils.isEmpty(postBean.getVideoUrl())) {
                videoView.setVideoURI(Uri.parse(postBean.getVideoUrl()));
            }
            VideoPlayerManager.getInstance().setMuted(true);
            VideoPlayerManager.getInstance().activity = this;
            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                //always cropping portrait video for comment
                videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.CENTER_CROP);
            }
        } else {
            //stop any video when entering comment screen for a photo post
            VideoPlayerManager.getInstance().stopVideo();
        }
        SysApplication.instance.logError("CommentActivity", "initView - end");
        // Playback resumes on restore unless the screen was opened with the video already small.
        wasPlaying = !zoomVideoToSmall;

        //close tutorial
        if (SysApplication.instance.isTapHereEnabled()) {
            // Entering this screen turns the tap-here tutorial off for good.
            SysApplication.instance.setTapHereEnabled(false);
        }
    }

    /**
     * Scrolls to a list position after pending layout. A negative or out-of-range index means the
     * last item; for example with 10 items both -1 and 15 become 9.
     */
    public void scrollToComment(int commentIndex) {
        if (recyclerView != null && adapter != null) {
            recyclerView.post(() -> {
                int itemCount = adapter.getItemCount();
                int lastItemIndex = itemCount - 1;
                int scrollIndex = (commentIndex < 0 || commentIndex > lastItemIndex) ? lastItemIndex : commentIndex;
                recyclerView.scrollToItem(scrollIndex);

                // 100 ms later, if no item is fully visible because the row is taller than the
                // list, it scrolls by how far the row's boost layout reaches below the footer. For
                // example, a boost bottom at 1500 and a footer top at 1300 scroll by 200. Rows
                // with no boost layout are left as they are.
                recyclerView.postDelayed(() -> {
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition == RecyclerView.NO_POSITION) {
                        View view = layoutManager.findViewByPosition(scrollIndex);
                        if (view != null && vCommentFooter != null) {
                            View boostLayout = view.findViewById(R.id.vBoostOptionLayout);
                            if (boostLayout == null) {
                                return;
                            }

                            int[] boostLocs = new int[2];
                            boostLayout.getLocationInWindow(boostLocs);

                            int[] footerLocs = new int[2];
                            vCommentFooter.getLocationInWindow(footerLocs);

                            int dy = boostLocs[1] + boostLayout.getHeight() - footerLocs[1];
                            recyclerView.scrollBy(0, dy);
                        }
                    }
                }, 100);
            });
        }
    }

    /**
     * Swipe-refresh handler; isLoadingMore keeps a second request from starting while one is
     * running.
     */
    public void onRefreshComments() {
        if (isLoadingMore) {
            return;
        }

        // Once initialized, no more pages are asked for and the swipe just stops.
        if (initialized) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            List<FeedComment> commentList = postBean.getTopCommentList();
            int initSize = commentList == null ? 0 : commentList.size();
            int serverCount = postBean.getEngagementCount();

            // Another page is asked for only when some comments exist and fewer than the
            // engagement count are loaded; for example 10 of 30 fetches the page at commentOffset.
            // An empty list or a full one marks the list initialized.
            if (initSize != 0 && initSize < serverCount) {
                isLoadingMore = true;
                mSwipeRefreshLayout.setRefreshing(true);
                ApiManager.getInstance().getComments(postBean.getPostId(), commentOffset, 24, false ,new CommentPageCallback(this, commentList));
            } else {
                initialized = true;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Returns the comments in newList whose ids are not already in the post's top comment list,
     * keeping their order. Id 0 never counts as found, so placeholders always pass; for example
     * new ids 5, 0, 7 against existing 5 return 0 and 7.
     */
    public final List<FeedComment> filterNewComments(List<FeedComment> newList) {
        List<FeedComment> filteredList = new ArrayList<>();
        List<FeedComment> orgList = postBean.getTopCommentList();
        for (FeedComment newComment : newList) {
            boolean found = false;
            for (FeedComment comment : orgList) {
                if (newComment.getCommentId() != 0 && newComment.getCommentId().equals(comment.getCommentId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                filteredList.add(newComment);
            }
        }

        return filteredList;
    }

    /**
     * Brings the video back after a pause: it leaves fullscreen, shrinks the video if the screen
     * was opened small, and shows controls only at full size. It restarts playback only when it
     * was playing, is prepared and not playing, and the app-wide play-on-start switch is on.
     */
    public final void restoreVideoState() {
        if (TextUtils.isEmpty(postBean.getVideoUrl())) {
            return;
        }
        fullscreen(false);
        if (zoomVideoToSmall && !isSmallVideo) {
            minimizeVideo();
        }
        VideoPlayerManager.getInstance().setControlBarVisible(!isSmallVideo);
        if (wasPlaying && videoPrepared && !videoView.isPlaying() && SysApplication.switchVideoPlayOnStart) {
            startVideo();
        }
    }

    /**
     * toggleZoom flips the size, so the check makes this call only ever shrink, and without
     * tracking.
     */
    public final void minimizeVideo() {
        Logger.FOREST.debug("minimizeVideo - isSmallVideo: " + isSmallVideo);
        if (!isSmallVideo) {
            toggleZoom(false);
        }
    }

    /**
     * When opened small, the view is neither started nor unmuted and only the manager's
     * resumeVideo runs. Controls show only when neither small flag is set.
     */
    public final void startVideo() {
        Logger.FOREST.debug("startVideo");
        VideoPlayerManager.getInstance().setControlBarVisible(!zoomVideoToSmall && !isSmallVideo);

        if (!zoomVideoToSmall) {
            videoView.start();
            VideoPlayerManager.getInstance().setMuted(false);
        }
        VideoPlayerManager.getInstance().resumeVideo();
    }

    /**
     * Needs the handler from initView.
     */
    public void cancelHideControls() {
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * Removes any pending run first, so only one hideControlsTask is waiting and it runs 3000 ms
     * after the latest call.
     */
    public void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000);
    }

    /**
     * Tracks the input tap for this post and shrinks a full-size video so the list and keyboard
     * have room.
     */
    public final void onEditTextClick() {
        Logger.FOREST.debug("editTextOnClick");
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withPostIdValue(postBean.getPostId());
        analytics.track("CommentInputTap", builder);

        minimizeVideo();
    }

    /**
     * Autostarts only on the first prepare, and only when the app-wide switch is on. In the
     * background the start waits for onResume. videoPrepared is set after the check, so later
     * prepares such as a restart do not start the video again.
     */
    public final void onVideoPrepared() {
        Logger.FOREST.debug("videoView onPrepared");
        if (SysApplication.switchVideoPlayOnStart && !videoPrepared) {
            if (AppForegroundTracker.instance.checkForeground()) {
                startVideo();
            } else {
                pendingStartVideo = true;
            }
        }
        videoPrepared = true;
    }

    /**
     * Reached through triggerSetupVideoView once the video view is in its container. It sets the
     * prepare, completion and error listeners and then restores playback state.
     */
    public final void setupVideoView() {
        Logger.FOREST.debug("getVideoView");

        videoView.setOnPreparedListener(this::onVideoPrepared);
        // On completion the video goes back to the start, paused, and leaves its channel. In
        // landscape, asking for portrait lets onConfigurationChanged leave fullscreen; in portrait
        // fullscreen is left directly, and the orientation task is scheduled.
        videoView.setOnCompletionListener(() -> {
            videoView.restart();
            videoView.pause();
            VideoPlayerManager.getInstance().unsubscribeChannel();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                fullscreen(false);
            }
            VideoPlayerManager.getInstance().fullscreen = false;
            scheduleHideControls();
        });
        // Returning false leaves error handling to the view; errorCount++ < 3 logs only the errors
        // counted 0, 1 and 2.
        videoView.setOnErrorListener(i -> {
            if (errorCount++ < 3) {
                Logger.FOREST.info("getVideoView - onError");
            }
            return false;
        });

        // A clip prepared before its view was put in videoLayout (a post the feed had loaded)
        // reported its size while the view had no container: size the container to it here.
        if (videoPrepared) {
            VideoPlayerManager.getInstance().resizeContainer(videoView);
        }
        restoreVideoState();
    }

    /**
     * Copies the first 20 comments into a new list and leaves the source unchanged; for example 35
     * comments give 20, and 5 give all 5.
     */
    public final List<FeedComment> limitComments(List<FeedComment> bestComments) {
        List<FeedComment> limitedComments = new ArrayList<>();
        for (int i = 0; i < Math.min(bestComments.size(), 20); i ++) {
            limitedComments.add(bestComments.get(i));
        }
        return limitedComments;
    }

    /**
     * Clears the cursor and highlight first, so no comment stays in the spotlight under the popup.
     * A popup that is already showing is reused.
     */
    public final void showBoostPopup() {
        if (adapter != null) {
            //update cursor
            setCursor(-1, 0, -1);
            /* Hide comment spotlight*/
            adapter.clearHighlight();
        }

        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = BoostUtils.createBoostOptionPopup(this);
        }

        SuperStarBean mySuperstar = getMySuperstar();

        // A first-boost or boost-done listener is passed only when its available count or percent
        // is above 0, so the popup gets null for an option that has none.
        int availableCount = BoostUtils.getBoostTop1Stars(
                BoostUtils.findSuperstarInfo(false, postBean.getPostId()), SysApplication.userId, mySuperstar.starCount);
        int availablePct = BoostUtils.getBoostPercent();
        SuperstarBoost.getInstance().bindPopupButtons(this, mySuperstar, boostPopup,
                availableCount, availableCount <= 0 ? null : new CommentFirstBoostListener(this),
                availablePct, availablePct <= 0 ? null : new CommentBoostDoneListener(this),
                new CommentBoostListener(this));

        // Placed so the popup's bottom edge meets the top of the input bar: y is the bar's screen
        // y minus the popup height.
        boostPopup.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0, getScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Keeps at most one dialog and creates none while the activity is finishing. Hiding clears the
     * field only when the dialog is showing, so a dialog that exists but is not showing keeps
     * later show calls from making another.
     */
    public void showLoadingDialog(boolean visible) {
        if (visible) {
            if (loadingDialog == null && !isFinishing()) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(loadingDialog);
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Back closes things one at a time: first the mention list, then fullscreen video, then the
     * highlighted comment. Only then does it reset the view model, fetch the post again through
     * CommentPostCallback2 and leave.
     */
    @Override
    public void onBackPressed() {
        //dismiss mention list
        RelativeLayout taggingLayout = findViewById(R.id.tagging_layout);
        // The layout with id tagging_layout must exist in this content view, since its visibility
        // is read without a null check.
        if (taggingLayout.isShown()) {
            taggingLayout.setVisibility(View.GONE);
            return;
        }

        if (isVideoPost && fullscreen) {
            //reset fullscreen control state
            fullscreen(false);
            // Leaving fullscreen goes back to portrait and schedules the orientation task, which
            // lets landscape videos rotate again later.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().fullscreen = false;
            scheduleHideControls();
            return;
        }

        if (adapter != null && adapter.highlightPosition != -1) {
            //scroll to highlight position first by clearing it
            scrollToComment(adapter.highlightPosition);
            // The highlighted comment is scrolled into view first, and the highlight is cleared
            // 200 ms later on the handler, which is created here if initView never ran.
            if (handler == null) {
                handler = new Handler();
            }
            setCursor(-1, 0, -1);
            handler.postDelayed(() -> {
                adapter.clearHighlight();
            },  200);
            return;
        }

        SysApplication.instance.getPostViewModel().resetState();
        ApiManager.getInstance().getPost(postId, new CommentPostCallback2(this));

        hideKeyboard();

        if (isVideoPost) {
            // Video posts leave by sliding out to the right.
            overridePendingTransition(0, R.anim.slide_out_right);
        }
        super.onBackPressed();
    }

    /**
     * Landscape means fullscreen only for a full-size video that is not portrait; any other change
     * leaves fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        fullscreen = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo() && !isSmallVideo) {
                fullscreen = true;
                fullscreen(true);
            }
        } else {
            fullscreen(false);
        }

        // A small video has no fullscreen, so the orientation task is cancelled and portrait is
        // locked again.
        if (isSmallVideo) {
            //disable video control
            cancelHideControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets the video container and stub size for fullscreen or normal view. Entering stores the
     * current size, fills the parent, hides the status bar, zoom switch and input bar. Leaving
     * restores the stored size when one exists. Posts that are not videos are ignored.
     */
    public void fullscreen(boolean fullscreen) {
        if (!isVideoPost) {
            return;
        }
        this.fullscreen = fullscreen;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (this.fullscreen) {
            VideoPlayerManager.getInstance().updateFullscreenIcon(true);
            //remember the normal size to restore it later
            fullscreenLayoutParams.width = layoutParams.width;
            // The normal size is saved only when entering, so a second fullscreen(true) would
            // overwrite it with MATCH_PARENT.
            fullscreenLayoutParams.height = layoutParams.height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(View.GONE);
            vFooterInput.setVisibility(View.GONE);
        } else {
            VideoPlayerManager.getInstance().updateFullscreenIcon(false);
            if (fullscreenLayoutParams.height != 0) {
                layoutParams.width = fullscreenLayoutParams.width;
                layoutParams.height = fullscreenLayoutParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
            vFooterInput.setVisibility(View.VISIBLE);
        }
        int height = layoutParams.height;
        // A positive height under 8 px is too small to show and becomes 200 dp; MATCH_PARENT is
        // negative and is not touched. For example a height of 4 becomes dpToPx(200).
        if (height > 0 && height < 8) {
            layoutParams.height = SysApplication.instance.dpToPx(200);
        }
        videoLayout.setLayoutParams(layoutParams);

        // The stub copies the container size so the space reserved in the layout matches the
        // video; the header stays hidden in both states.
        ViewGroup.LayoutParams stubParams = videoStub.getLayoutParams();
        stubParams.width = layoutParams.width;
        stubParams.height = layoutParams.height;
        videoStub.setLayoutParams(stubParams);
        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();
        VideoPlayerManager.getInstance().controlBar.requestLayout();
    }

    /**
     * Flips isSmallVideo and animates the video between full size and a corner copy at 0.4 scale
     * over 300 ms; tracking is optional. CommentAnimatorListener receives the new state to finish
     * the change when the animation ends.
     */
    public final void toggleZoom(boolean enableTracking) {
        if (!isVideoPost) { //not video
            return;
        }

        //toggle small video
        isSmallVideo = !isSmallVideo;
        // Tracks the target size, either "small" or "original", for this post.
        if (enableTracking) {
            long trackedPostId = postBean.getPostId();
            Logger.FOREST.debug("doZoomToggleTracking - toSmall: " + isSmallVideo + ", postId: " + trackedPostId);
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder builder = new EventBuilder();
            builder.withPostIdValue(trackedPostId);
            builder.withParam("to", isSmallVideo ? "small" : "original");
            analytics.track("CommentVideoToggleTap", builder);
        }
        // The pivot sits at the top right, or the top left in right-to-left layouts, so the video
        // shrinks toward that corner.
        videoLayout.setPivotX(SysApplication.instance.isRtlLayout() ? 0 : videoLayout.getWidth());
        videoLayout.setPivotY(0);
        float fromX, toX, fromY, toY, fromScale, toScale;

        if (isSmallVideo) {
            zoomSwitch.setVisibility(View.GONE);
            VideoPlayerManager.getInstance().autoplay = true;

            VideoPlayerManager.getInstance().setControlBarVisible(false);
            cancelHideControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // X and Y are absolute view positions, so the small state sits 10 px left of and 10 px
            // below the origin. Small mode also turns on autoplay, hides the controls and keeps
            // portrait.
            fromX = 0;
            toX = -10;
            fromY = 0;
            toY = 10;
            fromScale = 1;
            toScale = 0.4f;
        } else {
            zoomSwitch.setVisibility(View.VISIBLE);

            VideoPlayerManager.getInstance().autoplay = false;
            VideoPlayerManager.getInstance().setControlBarVisible(true);
            scheduleHideControls();

            fromX = -10;
            toX = 0;
            fromY = 10;
            toY = 0;
            fromScale = 0.4f;
            toScale = 1;
        }
        zoomAnimator = new AnimatorSet();

        zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, fromX, toX))
                .with(ObjectAnimator.ofFloat(videoLayout, View.Y, fromY, toY))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, fromScale, toScale))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, fromScale, toScale));
        zoomAnimator.setDuration(300);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addListener(new CommentAnimatorListener(this, isSmallVideo));
        zoomAnimator.start();

        // The stub is hidden only when shrinking, so the list moves up into the space the
        // full-size video took.
        if (isSmallVideo) {
            videoStub.setVisibility(View.GONE);
        }
        zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates the star label only for this post and the current user, but redraws the list for
     * every boost event because other users' counts may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostRequestEvent event) {
        if (postBean.getPostId().equals(event.postId) && event.userId == SysApplication.userId) {
            updateMyStar(event.starCount);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An IntPair carries a new video width and height. While fullscreen it replaces the size to
     * restore later; otherwise only the stub height follows, so the list space matches the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPair event) {
        if (VideoPlayerManager.getInstance().fullscreen) {
            fullscreenLayoutParams.width = event.first;
            fullscreenLayoutParams.height = event.second;
        } else if (videoStub != null) {
            ViewGroup.LayoutParams params = videoStub.getLayoutParams();
            params.height = event.second;
            videoStub.setLayoutParams(params);
            Logger.FOREST.debug("VideoSizeChangeEvent - height: " + params.height);
        }
    }

    /**
     * Lets other parts of the app turn list scrolling off and on through the layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        Logger.FOREST.trace("[EventBus] Receive ScrollEnableEvent, enable = " + event.flag);

        layoutManager.setScrollEnabled(event.flag);
    }

    /**
     * Hides the soft keyboard from whichever view holds focus; with no focused view nothing
     * happens.
     */
    public final void hideKeyboard() {
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            Object imObj = this.getSystemService(INPUT_METHOD_SERVICE);
            if (imObj instanceof InputMethodManager) {
                InputMethodManager inputMethodManager = (InputMethodManager) imObj;
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Tints the icon with the secondary colour so both sticker button icons look alike.
     */
    public final void setButtonIcon(ImageView button, int icon) {
        button.setImageResource(icon);
        button.setColorFilter(getResources().getColor(R.color.secondary_color));
    }

    /**
     * Shows the current count and wires the star button. With 0 stars the tap sends a single-star
     * boost at once through CommentCreditListener; otherwise it opens the boost popup. The tap is
     * tracked with whether it was free.
     */
    public final void setupStarButton() {
        updateMyStar(postBean.getMe() != null ? postBean.getMe().getBoosted() : 0);
        ivMyStar.setOnClickListener(view -> {
            boolean firstBoost = (postBean.getMe() != null ? postBean.getMe().getBoosted() : 0) == 0;

            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder builder = new EventBuilder();
            builder.withPostIdValue(postBean.getPostId());
            builder.withFree(firstBoost);
            analytics.track("CommentInputBoostTap", builder);

            if (firstBoost) {
                Logger.FOREST.trace("doFirstBoost()");
                SuperstarBoost.getInstance().callBoostApi(getMySuperstar(), 1, new CommentCreditListener(this));
            } else {
                showBoostPopup();
            }
        });
    }

    /**
     * Asks for star-user comments for the post with 0, 24 and 20 as arguments, and
     * CommentsLoadCallback receives the result. initRunning stays true until setInitRunning
     * changes it, which blocks the reload listener in the meantime.
     */
    public final void loadInitialComments() {
        Logger.FOREST.debug("initialCommentData(), initRunning = " + initRunning);
        if (!refreshing) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initRunning = true;
        SysApplication.instance.logError("CommentActivity", "getStarUserComments - begin");
        ApiManager.getInstance().getFeedClient().getStarUserComments(postBean.getPostId(), 0, 24, 20,
                 new CommentsLoadCallback(this));
    }

    /**
     * Updates the cached star entry of each comment's author; comments without an author are
     * skipped. An entry is replaced when none is cached or this comment's id is at least the
     * cached lastCommentId; for example cached 50 is replaced by comment 60 but kept against
     * comment 40.
     */
    public final void addTopComments(List<FeedComment> topComments) {
        for (FeedComment comment: topComments) {
            FeedStarUser author = comment.getAuthor();
            if (author == null) {
                continue;
            }
            long postId = comment.getPostId();
            long userId = author.getUserId();
            long commentId = comment.getCommentId();

            SuperStarBean superstarEntry = SysApplication.instance.getFeedItem(0, postId, userId);
            if (superstarEntry == null || commentId >= superstarEntry.lastCommentId) {
                superstarEntry = BoostUtils.toSuperstarEntry(author);
                // The comment becomes the new entry's last comment only when its id is above the
                // lastCommentId that toSuperstarEntry gave the entry.
                if (commentId > superstarEntry.lastCommentId) {
                    superstarEntry.lastCommentId = commentId;
                    superstarEntry.setLastComment(comment);
                }
                SysApplication.instance.putFeedItem(0, postId, userId, superstarEntry);
            }
        }
    }

    /**
     * Id 0 marks a placeholder; onPause and filterNewComments treat such comments the same way.
     */
    public final boolean isPlaceholderComment(FeedComment comment) {
        return comment.getCommentId() == 0;
    }

    /**
     * Stops with a network toast when offline and ignores post ids of 0 or less. Otherwise it
     * shows the loading dialog and runs a CommentSendTask with the mention-tagged text, while
     * CommentPostCallback3 keeps the plain message.
     */
    public final void sendComment(long postId, String originalMessage, CommentType type, String originalMentionMessage) {
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            return;
        }
        if (postId <= 0) {
            return;
        }
        showLoadingDialog(true);
        //send comment
        new CommentSendTask(postId, type, originalMessage, new CommentPostCallback3(this, originalMessage))
                .execute(originalMentionMessage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.FOREST.debug("onWindowFocusChanged() ,hasFocus: " + hasFocus);

        // Auto-scroll stays off for 300 ms after focus returns, so the layout pass that comes with
        // regaining focus does not jump the list.
        if (suppressAutoScroll && hasFocus) {
            handler.postDelayed(() -> {
                suppressAutoScroll = false;
            }, 300);
        }

        if (postBean == null) {
            return;
        }

        // Runs once per initView. It moves the shared video view into videoLayout, removing it
        // first from any other parent, because a view may have only one parent.
        // VideoLayoutListener then watches its layout.
        if (hasFocus && !hasFocusedOnce) {
            hasFocusedOnce = true;
            if (isVideoPost) {
                Logger.FOREST.debug("setVideoViewAndPlay");
                if (videoView != null) {
                    VideoPlayerManager.getInstance().setControlBar(true);
                    VideoPlayerManager.getInstance().requestAudioFocus();

                    FrameLayout videoFrameLayout = videoLayout;
                    //add video view
                    Logger.FOREST.debug("addVideoView");
                    ViewGroup oldParent = (ViewGroup) videoView.getParent();
                    if (oldParent == null || oldParent != videoFrameLayout) {
                        //remove video view if needed
                        if (oldParent != null) {
                            oldParent.removeView(videoView);
                        }
                        videoFrameLayout.addView(videoView);
                    }
                    videoView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this));
                }
                // With no video view, or a post that is not a video, the video area is hidden.
                // Otherwise portrait videos stay in portrait and the orientation task is
                // scheduled.
                if (videoView == null) {
                    videoLayout.setVisibility(View.GONE);
                    zoomSwitch.setVisibility(View.GONE);
                } else {
                    if (VideoPlayerManager.getInstance() != null) {
                        if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        scheduleHideControls();
                    }
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static pass-throughs that let the callback and listener classes read fields and call methods
     * on a given activity.
     */
    public static void addTopCommentsFor(CommentActivity target, List<FeedComment> topComments) {
        target.addTopComments(topComments);
    }

    public static CommentAdapter getAdapter(CommentActivity target) {
        return target.adapter;
    }

    public static CustomLinearLayoutManager getLayoutManager(CommentActivity target) {
        return target.layoutManager;
    }

    public static String getMentionName(CommentActivity target) {
        return target.mentionName;
    }

    public static long getMentionUserId(CommentActivity target) {
        return target.mentionUserId;
    }

    public static FeedPostBean getPostBean(CommentActivity target) {
        return target.postBean;
    }

    public static StickerKeyboard getTorbetroWindow(CommentActivity target) {
        return target.torbetroWindow;
    }

    public static CustomVideoView getVideoView(CommentActivity target) {
        return target.videoView;
    }

    public static boolean isPlaceholderCommentOf(CommentActivity target, FeedComment comment) {
        return target.isPlaceholderComment(comment);
    }

    public static boolean isRefreshing(CommentActivity target) {
        return target.refreshing;
    }

    public static List<FeedComment> limitCommentsFor(CommentActivity target, List<FeedComment> bestComments) {
        return target.limitComments(bestComments);
    }

    /**
     * Each setter stores the value in the target activity and returns that same value.
     */
    public static boolean setInitRunning(CommentActivity target, boolean value) {
        target.initRunning = value;
        return value;
    }

    public static boolean setLoadingMore(CommentActivity target, boolean value) {
        target.isLoadingMore = value;
        return value;
    }

    public static String setMentionName(CommentActivity target, String value) {
        target.mentionName = value;
        return value;
    }

    public static SuperStarBean setMySuperstar(CommentActivity target, SuperStarBean value) {
        target.mySuperstar = value;
        return value;
    }

    public static boolean setRefreshing(CommentActivity target, boolean value) {
        target.refreshing = value;
        return value;
    }

    public static AnimatorSet setZoomAnimator(CommentActivity target, AnimatorSet value) {
        target.zoomAnimator = value;
        return value;
    }

    public static void triggerSetupVideoView(CommentActivity target) {
        target.setupVideoView();
    }

    public static void triggerBoostPopup(CommentActivity target) {
        target.showBoostPopup();
    }
}
