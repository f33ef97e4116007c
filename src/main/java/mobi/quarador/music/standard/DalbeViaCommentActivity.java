/*
 * Shows the comment thread of one post, chosen by an id from the intent, with an optional video
 * above the list, a text and sticker input footer, and a boost (superstar) control. onCreate
 * builds the views at once if the post is in the application cache; otherwise it shows a loading
 * dialog and fetches the post. onDalbeViaLoaded, fed by a LiveData observer, either finishes that
 * deferred setup or refreshes the adapter for a changed post. loadCommentList merges fetched pages
 * into the post's top-comment list and uses an id set to skip duplicates. Video placement,
 * fullscreen and a shrunken "small" state go through the shared VideoPlayerManager singleton, and
 * EventBus events drive zoom, stub height and list scrolling.
 */
package mobi.quarador.music.standard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.LongSparseArray;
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

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.advertising.StringUtils;
import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.FanCommentPostCallback;
import app.feed.FanCommentLoadCallback;
import app.feed.DalbeViaCommentCallback;
import app.feed.HeaderActivity;
import app.feed.CommentEventHandler;
import app.feed.CommentBoostEventHandler;
import app.feed.CommentTapEventHandler;
import app.feed.CommentSendEventHandler;
import app.feed.DalbeViaPostLoadCallback2;
import app.feed.CommentTextWatcher3;
import app.feed.DalbeViaCommentScrollListener;
import app.feed.VideoLayoutListener2;
import app.feed.StickerSelectedListener;
import app.feed.ZoomAnimatorListener;
import app.feed.DalbeViaExitCallback;
import app.torbetro.picker.StickerKeyboard;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;
import app.model.ActionPayload;
import app.model.ActionType;
import app.model.BooleanHolder;
import app.model.IntPair;
import app.model.EmptyMarkerThree;
import app.comment.adapter.DalbeViaCommentAdapter;
import app.official.download.OfficialAppImages;
import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.player.control.VideoPlayerManager;
import app.player.control.CustomVideoView;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;

import app.log.Logger;
import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DalbeViaCommentActivity extends HeaderActivity {

    /**
     * Read from the "dalbeViaId" extra, which defaults to 0; onCreate finishes the activity when
     * the value is not positive.
     */
    public long dalbeViaId;
    /**
     * Null until the post comes from the cache or from a fetch. Most methods dereference it
     * without a check, so they must only run once it is set.
     */
    public DalbeViaBean dalbeViaBean;
    /**
     * Set by loadCommentList when a page held more than 20 comments; once false, loadMoreComments
     * stops the refresh spinner without requesting.
     */
    public boolean hasMoreComments = false;
    /**
     * Set true by loadMoreComments to block overlapping page requests; in this class only the
     * static setRequestingComments clears it.
     */
    public boolean isRequestingComments;

    /**
     * Recomputed from whether the post's videoUrl is non-empty in initViews, onPause and
     * onWindowFocusChanged, and checked by the zoom and fullscreen methods before they act.
     */
    public boolean hasVideo;
    public boolean isFullScreen;
    /**
     * Video width and height saved before entering fullscreen. initViews creates it as 0×0, and a
     * zero height means nothing was saved, so the restore is skipped.
     */
    public FrameLayout.LayoutParams savedVideoParams;

    public RelativeLayout rootViewLayout;

    public RelativeLayout mainCoverLayout;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public AspectRatioFrameLayout videoLayout;

    public FrameLayout rootLayout;

    public LoadMoreRecyclerView recyclerView;

    public ViewGroup header;

    public TextView myStarCountView;
    public ImageView boostButton;

    public ImageView torbetroButton;

    public View videoStub;

    public ConstraintLayout vFooterInput;

    public EditText editText;

    public ImageView sendButton;

    public View vCommentFooter;

    public ImageView zoomSwitch;

    /**
     * Created in initViews; the auto-rotate scheduling and the delayed scroll unblock depend on it
     * being set.
     */
    public Handler handler;

    public DalbeViaCommentAdapter commentAdapter;

    /**
     * Built at field initialisation; BooleanHolder events switch its scrolling on and off.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);

    /**
     * Set by the list's load-more listener; requestComments uses it to decide whether to show the
     * centre progress bar.
     */
    public boolean isLoadMore;
    /**
     * Set by requestComments and checked by loadMoreComments and the loading listener so that a
     * first-page fetch and a page fetch don't overlap.
     */
    public boolean isRefreshing;
    /**
     * Ensures the video is attached only once per start; onStop clears it, so the next focus gain
     * attaches again.
     */
    public boolean windowFocusHandled;
    /**
     * While true, layout changes of the list don't auto-scroll to the bottom; regaining window
     * focus clears it after 300 ms.
     */
    public boolean scrollBlocked = false;
    public boolean needShowStickers;
    /**
     * Decides whether loadVideo ends with the video playing or paused. onPause captures it, and
     * onCreate starts it as true unless the screen opened with the video shrunk.
     */
    public boolean wasPlaying;

    public StickerKeyboard stickerPopup;
    public ProgressDialog loadingDialog;
    public PopupWindow boostPopup;
    /**
     * Cached rank entry of the current user for this post; getCurrentRankInfo fills it lazily, and
     * getOrCreateCommentRank replaces it when it meets the user's own comment.
     */
    public SuperStarBean currentUserRank;

    /**
     * Comments keyed by id. When a fetched id is present here, loadCommentList adds the cached
     * instance instead of the fetched one.
     */
    public LongSparseArray<DalbeViaComment> commentCache = new LongSparseArray<>();
    /**
     * Ids already added to the top-comment list; loadCommentList skips fetched comments whose id
     * is here, and a reload clears the set.
     */
    public Set<Long> loadedCommentIds = new HashSet<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        isFullScreen = false;
        // Landscape turns fullscreen on only for a non-portrait video that is not shrunk; every
        // other orientation turns fullscreen off. isFullScreen is reset first, so it stays false
        // when neither applies.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo() &&  !isSmallVideo) {
                isFullScreen = true;
                setFullScreen(true);
            }
        } else {
            setFullScreen(false);
        }
        // A shrunk video keeps the screen in portrait and drops any pending auto-rotate.
        if (isSmallVideo) {
            cancelAutoHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Posted by scheduleAutoHide, three seconds later. It keeps portrait for a portrait video;
     * otherwise it hands orientation back to the sensor so the device can rotate into landscape.
     */
    public Runnable hideControlsRunnable = () -> {
        // auto-rotate after a period
        setRequestedOrientation(VideoPlayerManager.getInstance().isPortraitVideo() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    };

    public void cancelAutoHide() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    public void scheduleAutoHide() {
        // Removing the pending run first keeps at most one queued, so repeated calls restart the
        // three-second delay.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 3000L);
    }

    /**
     * Requires initViews to have run, because savedVideoParams is created there. Does nothing
     * without a video.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (!hasVideo) {
            return;
        }
        this.isFullScreen = isFullScreen;
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        if (this.isFullScreen) {
            VideoPlayerManager.getInstance().updateFullscreenIcon(true);
            // The current size is saved before it is widened to MATCH_PARENT so that leaving
            // fullscreen can restore it.
            savedVideoParams.width = params.width;
            savedVideoParams.height = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In fullscreen the zoom switch and input footer are hidden; on exit the footer
            // returns and the switch returns only for a video that is not shrunk.
            zoomSwitch.setVisibility(View.GONE);
            vFooterInput.setVisibility(View.GONE);
        } else {
            VideoPlayerManager.getInstance().updateFullscreenIcon(false);
            // when video comes back from landscape, it can be in portrait aspect ratio....
            if (savedVideoParams.height != 0) {
                params.width = savedVideoParams.width;
                params.height = savedVideoParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
            vFooterInput.setVisibility(View.VISIBLE);
        }
        videoLayout.setLayoutParams(params);

        // keep the video stub the same size as the video
        ViewGroup.LayoutParams stubParams = videoStub.getLayoutParams();
        stubParams.width = params.width;
        stubParams.height = params.height;
        videoStub.setLayoutParams(stubParams);
        // The header is hidden in both branches, because this method does nothing when there is no
        // video.
        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();
        VideoPlayerManager.getInstance().controlBar.requestLayout();
    }

    public final void minimizeVideo() {
        Logger.FOREST.debug("minimizeVideo - isSmallVideo: " + isSmallVideo);
        // Shrinks only from the normal size. Passing false skips the toggle analytics event, since
        // the shrink comes from the input rather than the zoom button.
        if (!isSmallVideo) {
            toggleZoom(false);
        }
    }

    /**
     * Brings the header, stub and zoom switch in line with hasVideo and isSmallVideo. The header
     * shows only when there is no video; the stub and switch show only for a video that is not
     * shrunk.
     */
    public final void updateVideoControls() {
        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        videoStub.setVisibility(hasVideo && !isSmallVideo ? View.VISIBLE : View.GONE);
        zoomSwitch.setVisibility(hasVideo && !isSmallVideo ? View.VISIBLE : View.GONE);
        // A shrunk video is set to autoplay and is held in portrait.
        VideoPlayerManager.getInstance().autoplay = isSmallVideo;
        if (isSmallVideo) {
            cancelAutoHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (commentAdapter != null) {
            commentAdapter.syncTaggingData();
        }

        // With a video, audio focus is requested and the control bar is shown with the sound
        // muted. Without one, any playing video is stopped.
        if (hasVideo) {
            VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
            if (playerManager != null) {
                playerManager.requestAudioFocus();
                playerManager.setControlBar(true);
                playerManager.setMuted(true);
            }
        } else {
            VideoPlayerManager.getInstance().stopVideo();
        }
    }

    public final void showBoostPopup() {
        // Any comment row whose option bar is open is closed first. The old position is notified
        // even when it is already -1.
        if (commentAdapter != null) {
            int lastOpenPosition = commentAdapter.openOptionPosition;
            commentAdapter.openOptionPosition = -1;
            commentAdapter.notifyItemChanged(lastOpenPosition);
        }
        // A popup that is already showing is reused; otherwise a new one is created.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = BoostUtils.createBoostOptionPopup(this);
        }
        int boostOptionCount = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(dalbeViaBean),
                SysApplication.userId, dalbeViaBean.selfSuperstarCount);
        int stickerOptionCount = BoostUtils.getBoostPercent();
        // An option gets a handler only when its count is positive; with a null handler the count
        // is still passed in.
        BoostManager.getInstance().bindPopupButtons(this, getCurrentRankInfo(), boostPopup,
                boostOptionCount, boostOptionCount <= 0 ? null : new CommentTapEventHandler(this),
                stickerOptionCount, stickerOptionCount > 0 ? new CommentSendEventHandler(this) : null,
                new CommentBoostEventHandler(this));
        // place the popup right above the input footer
        boostPopup.showAtLocation(rootViewLayout, 0, 0, getScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    public CustomVideoView videoView;
    public boolean isSmallVideo;
    public boolean zoomVideoToSmall;

    public boolean videoCompleted;
    public int videoErrorCount;

    public AnimatorSet zoomAnimator;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.FOREST.debug("onCreate");

        // The page starts in portrait; video code later unlocks rotation through the auto-rotate
        // runnable.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);

        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }

        setHeaderTitle(R.string.comment);

        Intent gotIntent = getIntent();
        this.dalbeViaId = gotIntent.getLongExtra("dalbeViaId", 0L);

        if (dalbeViaId <= 0) {
            Logger.FOREST.warn("dalbeViaId <= 0");
            finish();
            return;
        }
        zoomVideoToSmall = gotIntent.getBooleanExtra("zoomVideoToSmall", false);

        // Both observers are bound to this activity's lifecycle. The first routes every post
        // update, including the first fetch result, to onDalbeViaLoaded.
        SysApplication.instance.getDialogManager().getCurrentFeedLiveData().observe(DalbeViaCommentActivity.this, this::onDalbeViaLoaded);
        // A change in the hidden-ids data redraws every row so that hidden authors are applied.
        SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(DalbeViaCommentActivity.this, dalbeviaIds -> {
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        });

        // A cache hit builds the views immediately. A miss shows the blocking loading dialog and
        // defers initViews until the post arrives.
        dalbeViaBean = SysApplication.instance.getDialogManager().findFeed(dalbeViaId);
        if (dalbeViaBean == null) {
            Logger.FOREST.debug("SysApplication cache dalbeViaBean == null");
            showLoadingDialog(true);
            ApiManager.getInstance().getDalbeViaPost(dalbeViaId, new DalbeViaPostLoadCallback2(this));
        } else {
            initViews();
        }

        // When the page opens with the video shrunk, the video starts paused.
        wasPlaying = !zoomVideoToSmall;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionPayload event) {
        Logger.FOREST.verbose("[EventBus] Receive DalbeViaDataChangedEvent");
        // Only notifyItemChanged actions are handled; the event's lastTime is passed to the
        // adapter to pick the row.
        if (event.action == ActionType.notifyItemChanged) {
            if (commentAdapter != null) {
                commentAdapter.notifyCommentChanged(event.lastTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Every popup and dialog is dismissed and dropped before super.onDestroy, so no window
        // outlives the activity.
        if (stickerPopup != null) {
            stickerPopup.dismiss();
            stickerPopup = null;
        }

        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Unregisters only if initViews registered; a post that never loaded leaves nothing
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister - onDestroyView()");
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed by the first case that applies: an open tagging panel, then fullscreen
        // video, then an open option row. Only when none applies does the screen close.
        final RelativeLayout taggingLayout = findViewById(R.id.tagging_layout);
        if (taggingLayout.isShown()) {
            taggingLayout.setVisibility(View.GONE);
            return;
        }

        // Leaving fullscreen also relocks portrait and clears the manager's fullscreen flag, then
        // re-arms the auto-rotate after three seconds.
        if (hasVideo && isFullScreen) {
            setFullScreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().fullscreen = false;
            scheduleAutoHide();
        } else if (commentAdapter != null && commentAdapter.openOptionPosition != -1) {
            Logger.FOREST.verbose("scrollMyListViewToPosition: onBackPressed");
            // The row is scrolled into view first. It is collapsed 200 ms later, after
            // scrollToComment's own 100 ms follow-up has run.
            scrollToComment(commentAdapter.openOptionPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> {
                int lastOpenPosition = commentAdapter.openOptionPosition;
                commentAdapter.openOptionPosition = -1;
                commentAdapter.notifyItemChanged(lastOpenPosition);
            }, 200L);
        } else {
            // On exit the dialog cache is cleared and the thread fetched again through
            // DalbeViaExitCallback.
            SysApplication.instance.getDialogManager().clearCurrentFeed();
            // The fetch keeps running after this screen closes, and its result goes to
            // DalbeViaExitCallback.
            ApiManager.getInstance().getDalbeViaPost(dalbeViaId, new DalbeViaExitCallback(this));
            hideKeyboard();
            if (hasVideo) {
                // A video page closes with a slide-out to the right.
                overridePendingTransition(0, R.anim.slide_out_right);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Recomputed here because the post may have changed since the views were built.
        hasVideo = dalbeViaBean != null && !TextUtils.isEmpty(dalbeViaBean.videoUrl);
        if (hasVideo && VideoPlayerManager.getInstance() != null) {
            com.devbrackets.android.exomedia.ui.widget.VideoView videoView = VideoPlayerManager.getInstance().videoView;
            if (videoView != null) {
                // The playing state is captured before pausing, so that loadVideo can restore it
                // when the page returns.
                wasPlaying = videoView.isPlaying();
                videoView.pause();
            }
            VideoPlayerManager.getInstance().setControlBar(false);
            VideoPlayerManager.getInstance().resetFeed();
            VideoPlayerManager.getInstance().abandonAudioFocus(this);
        }

        // Hides the mention list and ends the manager's channel subscription whether or not a
        // video is shown.
        InputHelper.getInstance().hideMentionList();
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().unsubscribeChannel();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions, so annotated permission callbacks on this
        // activity receive them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, DalbeViaCommentActivity.this);
    }

    @Override
    public void onResume() {
        Logger.FOREST.debug("onResume()");
        super.onResume();
        // Skips analytics and controls until the post has loaded; onDalbeViaLoaded then calls
        // onResume again.
        if (dalbeViaBean == null) {
            return;
        }
        Intent intent = getIntent();
        AcquisitionSource acqSource = AcquisitionSource.organic;
        // Any source other than deeplink or activity counts as organic. The extra is removed so
        // that later resumes log as organic and are not counted again.
        if (intent != null && intent.hasExtra("source")) {
            String source = intent.getStringExtra("source");
            if (AcquisitionSource.deeplink.toString().equals(source)) {
                acqSource = AcquisitionSource.deeplink;
            } else if (AcquisitionSource.activity.toString().equals(source)) {
                acqSource = AcquisitionSource.activity;
            }
            intent.removeExtra("source");
        }
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withPostIdValue(dalbeViaId);
        eventBuilder.withSource(acqSource.toString());
        analytics.logEvent("FanCommentPV", eventBuilder);

        // A sticker content rebuild requested while the screen was away runs once here, and the
        // flag is cleared.
        if (needShowStickers && stickerPopup != null) {
            needShowStickers = false;
            stickerPopup.buildContent();
        }

        updateVideoControls();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clearing these makes the next start attach the video again, and only the first entry can
        // open with the video shrunk.
        windowFocusHandled = false;
        zoomVideoToSmall = false;
        // The manager is told not to request audio while the screen is stopped.
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (scrollBlocked && hasFocus) {
            // A blocked scroll is released 300 ms after focus returns, so that the layout change
            // caused by the refocus does not auto-scroll.
            handler.postDelayed(() -> scrollBlocked = false, 300L);
        }

        // Runs once per start and only after the post has loaded, because the video view must be
        // attached to a laid-out window.
        if (hasFocus && !windowFocusHandled && dalbeViaBean != null) {
            windowFocusHandled = true;
            hasVideo = !TextUtils.isEmpty(dalbeViaBean.videoUrl);
            if (hasVideo) {
                Logger.FOREST.debug("setVideoViewAndPlay");
                VideoPlayerManager.getInstance().channelName = dalbeViaBean.getLiveChannel();
                videoView = VideoPlayerManager.getInstance().videoView;
                // If the manager holds no view, one is made for this post. Its URI is recorded as
                // pendingChannel so that loadVideo does not reset the same source.
                if (videoView == null) {
                    videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(dalbeViaId);
                    videoView.setVideoURI(Uri.parse(dalbeViaBean.videoUrl));
                    VideoPlayerManager.getInstance().pendingChannel = dalbeViaBean.videoUrl;
                    // onResume found no view to put the control bar on
                    VideoPlayerManager.getInstance().setControlBar(true);
                }
                // Paused before being moved between parents; loadVideo later decides whether it
                // plays.
                videoView.pause();
                FrameLayout videoStubLayout = videoLayout;
                Logger.FOREST.debug("addVideoView");
                ViewGroup parent = (ViewGroup) videoView.getParent();
                // A view that still belongs to another container is detached first, because a view
                // can have only one parent.
                if (parent == null || parent != videoStubLayout) {
                    if (parent != null) {
                        parent.removeView(videoView);
                    }
                    videoStubLayout.addView(videoView);
                }
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener2(this));
                if (VideoPlayerManager.getInstance() != null) {
                    VideoPlayerManager.getInstance().activity = this;
                    // A portrait video keeps the screen in portrait, and the auto-rotate is armed
                    // in every case.
                    if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    scheduleAutoHide();
                }
            } else {
                // A post without video hides the video container entirely.
                videoLayout.setVisibility(View.GONE);
            }

        }
    }

    public final void setupVideoView() {
        Logger.FOREST.debug("getVideoView");
        // Sets the prepared, completion and error listeners, then calls loadVideo. Prepared starts
        // playback through startVideo, which respects the global switch and the completed state.
        videoView.setOnPreparedListener(() -> {
            Logger.FOREST.debug("videoView onPrepared");
            startVideo();
        });
        videoView.setOnCompletionListener(() -> {
            // On completion the video is rewound and left paused. videoCompleted keeps startVideo
            // from playing it again, and the screen returns to portrait and non-fullscreen.
            videoView.restart();
            videoView.pause();
            videoCompleted = true;
            VideoPlayerManager.getInstance().unsubscribeChannel();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoPlayerManager.getInstance().fullscreen = false;
            scheduleAutoHide();
        });
        videoView.setOnErrorListener(what -> {

            // Only the first three errors are logged; after that videoErrorCount keeps counting
            // silently.
            if (videoErrorCount++ < 3) {
                Logger.FOREST.error("getVideoView - onError");
            }
            return false;
        });

        loadVideo();
    }

    public final void loadVideo() {
        String url = dalbeViaBean.videoUrl;
        // Runs only when the post has a video URL, a view exists and the focus setup is done.
        // Calls made earlier do nothing; onWindowFocusChanged and onDalbeViaLoaded call it again
        // later.
        if (!TextUtils.isEmpty(url) && videoView != null && windowFocusHandled) {
            videoCompleted = false;
            String currentChannel = VideoPlayerManager.getInstance().pendingChannel;
            // The URI is set only when it differs from the recorded pendingChannel, so the same
            // source is not reloaded and restarted.
            if ((currentChannel == null || url == null || !currentChannel.equals(url))) {
                videoView.setVideoURI(Uri.parse(url));
                VideoPlayerManager.getInstance().pendingChannel = url;
            }
            // A portrait video is center-cropped to fill the container.
            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.CENTER_CROP);
            }
            setFullScreen(false);
            startVideo();

            // An entry that asked for a shrunk video shrinks it now. Otherwise the manager resizes
            // the container to the video.
            if (zoomVideoToSmall && !isSmallVideo) {
                minimizeVideo();
            } else {
                VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
                videoManager.resizeContainer(videoManager.videoView);
            }

            VideoPlayerManager.getInstance().setControlBarVisible(!isSmallVideo);

            // The final state follows wasPlaying even if startVideo just started playback. For
            // example, a video paused by the user before onPause stays paused.
            if (wasPlaying) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    public final void startVideo() {
        Logger.FOREST.debug("startVideo");
        // Plays only if the app-wide play-on-start switch is on and the video has not completed.
        if (SysApplication.switchVideoPlayOnStart && !videoCompleted) {
            VideoPlayerManager.getInstance().setControlBarVisible(!zoomVideoToSmall);
            // When the page opened with the video shrunk, the control bar stays hidden and
            // playback doesn't start, but the channel is still subscribed.
            if (!zoomVideoToSmall) {
                videoView.start();
                VideoPlayerManager.getInstance().setMuted(false);
            }
            VideoPlayerManager.getInstance().subscribeChannel();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Requires dalbeViaBean to be set. The rank entry is read lazily from the application store
     * under (1, postId, current user) and created and stored there when absent.
     */
    public SuperStarBean getCurrentRankInfo() {
        long postId = dalbeViaBean.postId;
        if (this.currentUserRank == null) {
            this.currentUserRank = SysApplication.instance.getFeedItem(1, postId, SysApplication.userId);
        }
        SuperStarBean rankInfo = this.currentUserRank;
        if (rankInfo == null) {
            SuperStarBean newRankInfo = new SuperStarBean();
            DalbeViaBean feedBean = dalbeViaBean;
            newRankInfo.postId = feedBean.postId;
            newRankInfo.userId = SysApplication.userId;
            newRankInfo.starCount = feedBean.selfSuperstarCount;
            newRankInfo.loadSelfProfile();
            this.currentUserRank = newRankInfo;
            SysApplication.instance.putFeedItem(1, postId, SysApplication.userId, this.currentUserRank);
        } else {
            DalbeViaBean feedBean = dalbeViaBean;
            int selfStarCount = feedBean.selfSuperstarCount;
            int starCount = rankInfo.starCount;
            // keep the cached rank and the post's own count in sync, taking the larger one
            if (starCount < selfStarCount) {
                rankInfo.starCount = selfStarCount;
            } else if (starCount > selfStarCount) {
                feedBean.selfSuperstarCount = starCount;
                updateBoostCount(starCount);
            }
        }
        return this.currentUserRank;
    }

    public final void hideKeyboard() {
        // Acts only when some view has focus, because its window token is needed to hide the soft
        // keyboard.
        View view = this.getCurrentFocus();
        if (view != null) {
            Object imm = this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm instanceof InputMethodManager) {
                ((InputMethodManager) imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Always fetches the first page, 24 items starting at 1. The centre progress bar appears only
     * for a fresh load, not a load-more.
     */
    public final void requestComments() {
        this.isRefreshing = true;
        if (!isLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiManager.getInstance().getForumClient()
                .getComments(dalbeViaBean.postId, 1, 24, new FanCommentLoadCallback(this));
    }

    public final void setupBoostButton() {
        if (dalbeViaBean == null) {
            return;
        }
        updateBoostCount(dalbeViaBean.selfSuperstarCount);
        boostButton.setOnClickListener(view -> {
            // A user with no stars on this post boosts by 1 directly through the API; anyone else
            // gets the boost option popup.
            boolean firstBoost = dalbeViaBean.selfSuperstarCount == 0;
            if (firstBoost) {
                Logger.FOREST.verbose("doFirstBoost()");
                BoostManager.getInstance()
                        .callBoostApi(getCurrentRankInfo(), 1,
                                new CommentEventHandler(this));
            } else {
                showBoostPopup();
            }
        });
    }

    public final void initViews() {
        // Resets the video state for a fresh build. savedVideoParams starts at 0×0, meaning no
        // size is saved yet.
        isFullScreen = false;
        videoErrorCount = 0;
        savedVideoParams = new FrameLayout.LayoutParams(0, 0);

        handler = new Handler();

        videoLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        // Tapping or focusing the input shrinks a full-size video to free space for the keyboard.
        editText.setOnClickListener(view -> {
            Logger.FOREST.debug("editTextOnClick");
            minimizeVideo();
        });
        editText.addTextChangedListener(new CommentTextWatcher3(this));

        Intent gotIntent = getIntent();
        if (gotIntent != null) {
            // A mention passed in the intent is prefilled only when both the user id is positive
            // and the name is non-empty.
            long toUserId = gotIntent.getLongExtra("mentionUserId", 0L);
            String toUserName = gotIntent.getStringExtra("mentionName");
            if (toUserId > 0L && !TextUtils.isEmpty(toUserName)) {
                InputHelper.getInstance().addMention(toUserId, toUserName, editText, true);
            }
        }

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                Logger.FOREST.debug("editTextOnClick");
                minimizeVideo();
            }
        });

        hasVideo = !TextUtils.isEmpty(dalbeViaBean.videoUrl);

        // The first page is requested before the adapter exists; the adapter is created right
        // after, on the same pass.
        requestComments();

        commentAdapter = new DalbeViaCommentAdapter(this, dalbeViaBean);

        // Pull-to-refresh loads the next page of comments rather than reloading the first page.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreComments);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A change in the list's bottom edge, such as the keyboard opening, scrolls to the
            // last item unless scrolling is blocked.
            if (bottom != oldBottom && !scrollBlocked) {
                Logger.FOREST.verbose("scrollMyListViewToPosition: recyclerView.addOnLayoutChangeListener");
                scrollToComment(-1);
            }
        });
        recyclerView.setOnLoadingListener(() -> {
            // While no first-page fetch is in progress, load-more closes any open option row,
            // refreshes the boost label, clears the top comments and fetches the first page again.
            isLoadMore = true;
            if (!isRefreshing) {
                if (commentAdapter != null) {
                    commentAdapter.openOptionPosition = -1;
                }
                updateBoostCount(dalbeViaBean.selfSuperstarCount);
                dalbeViaBean.getTopComments().clear();
                requestComments();
            }
        });

        recyclerView.addOnScrollListener(new DalbeViaCommentScrollListener(this));

        // footer
        stickerPopup = new StickerKeyboard(rootLayout, this);
        stickerPopup.registerLayoutListener();
        // footer - torbetro button
        OfficialAppImages.instance.loadStickerIcon(this, torbetroButton);
        // The first tap wires the sticker handlers, replaces this listener with the toggle below,
        // and then clicks the button again so that this same tap opens the stickers.
        torbetroButton.setOnClickListener(view -> {
            if (stickerPopup != null) {
                stickerPopup.buildContent();

                stickerPopup.setOnDismissListener(() -> torbetroButton.setImageResource(R.drawable.keyboard_sticker));
                stickerPopup.listener = new StickerSelectedListener(this);

            // Stickers go out as type 4 with "[]" as content and the file name under "torbetro".
            // Text comments use type 0.
            stickerPopup.tabListener = (File file) -> {
                hideKeyboard();
                final String stickerName = file.getName();
                // The sticker name goes through the same comment cooldown as text. When the
                // cooldown refuses, nothing is sent.
                final boolean canGo = CoolDownManager.getInstance()
                        .checkCommentCoolDown(stickerName, DalbeViaCommentActivity.this,
                                editText, torbetroButton, sendButton);
                if (canGo) {
                    try {
                        final JSONObject stickerInfo = new JSONObject();
                        stickerInfo.put("torbetro", stickerName);
                        sendComment(dalbeViaBean.postId, "[]", 4, stickerInfo, stickerName);
                    } catch (JSONException e) {
                        Logger.FOREST.warn("Sent Sticker JSONException");
                    }
                }
            };

                torbetroButton.setOnClickListener(v -> {
                    // A second tap closes an open sticker window. When shown is set, the window
                    // opens at its anchor; otherwise the input is focused, the soft keyboard is
                    // shown and the window opens when ready.
                    if (stickerPopup.isShowing()) {
                        Logger.FOREST.debug("close torbetro window");
                        stickerPopup.dismiss();
                    } else {
                        SysApplication.instance.getAmplitude().logEvent("FanCommentInputStickerTap");
                        if (stickerPopup.shown) {
                            Logger.FOREST.debug("open torbetro window");
                            stickerPopup.showAtAnchor();
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        } else {
                            Logger.FOREST.debug("popup keyboard and open torbetro window");
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            stickerPopup.showWhenReady();
                            Object imm = getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm instanceof InputMethodManager) {
                                ((InputMethodManager) imm).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                            minimizeVideo();
                        }
                    }
                });

                // Touching the text field closes the sticker window. Returning false leaves the
                // touch to the field's normal handling.
                editText.setOnTouchListener((view1, motionEvent) -> {
                    if (stickerPopup != null) {
                        stickerPopup.dismiss();
                    }
                    return false;
                });

                torbetroButton.performClick();
            }
        });

        // Users who are not artists are limited to 500 characters.
        if (!SysApplication.instance.isArtistUser()) {
            InputFilter[] array = new InputFilter[1];
            array[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(array);
        }

        sendButton.setOnClickListener(view -> {
            String contentStr = editText.getText().toString().trim();
            // Input that is empty after trimming is ignored and leaves the field as typed.
            if (!TextUtils.isEmpty(contentStr)) {
                hideKeyboard();

                // collapse runs of blank lines
                while (contentStr.contains("\n\n\n")) {
                    contentStr = contentStr.replace("\n\n\n", "\n\n");
                }
                long postId = dalbeViaBean.postId;
                // The cooldown is checked on the plain text, but the tagged form is what gets
                // sent, as type 0. The analytics event and the clearing of the input happen even
                // when the cooldown blocks sending.
                boolean canGo = CoolDownManager.getInstance().checkCommentCoolDown(contentStr,
                        DalbeViaCommentActivity.this,
                        editText, torbetroButton, sendButton);
                String taggedStr = InputHelper.getInstance().buildTaggingData(contentStr).toString();
                if (canGo) {
                    sendComment(postId, taggedStr, 0, null, contentStr);
                }
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withPostIdValue(postId);
                eventBuilder.withTagCounts(InputHelper.getInstance().getMentionCount());
                analytics.logEvent("FanCommentInputSendTap", eventBuilder);
                editText.setText("");
                InputHelper.getInstance().clear();
            }
        });

        InputHelper.getInstance().attach(DalbeViaCommentActivity.this, editText);

        // Widens the touch padding of the footer buttons; the boost button gets a larger start
        // value of 200.
        BoostUtils.setViewPadding(sendButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(torbetroButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(boostButton, 200, 10, 20, 10, this);
        setupBoostButton();

        zoomSwitch.setOnClickListener(v -> toggleZoom(true));

        // Registers only once, even though onDalbeViaLoaded can run initViews after onCreate;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register - onViewCreated()");
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerThree event) {
        // Treated as a zoom button tap, so the analytics event is logged.
        toggleZoom(true);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPair event) {
        View stub = this.videoStub;
        if (stub != null) {
            ViewGroup.LayoutParams params = stub.getLayoutParams();
            // The event's second value becomes the stub height, keeping the reserved space matched
            // to the video's new size.
            params.height = event.second;
            this.videoStub.setLayoutParams(params);
            Logger.FOREST.debug("VideoSizeChangeEvent - height: " + params.height);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        Logger.FOREST.verbose("[EventBus] Receive ScrollEnableEvent, enable = " + event.flag);
        // Enables or disables list scrolling according to the event's flag.
        layoutManager.setScrollEnabled(event.flag);
    }

    /**
     * Switches between full size and shrunk, animating the video container over 300 ms. Does
     * nothing without a video or a player manager.
     */
    public final void toggleZoom(boolean trackingAnalytics) {
        if (!hasVideo) {
            return;
        }
        boolean toSmall = !isSmallVideo;
        if (trackingAnalytics) {
            long postId = dalbeViaId;
            Logger.FOREST.debug("doZoomToggleTracking - toSmall: " + toSmall + ", postId: " + postId);
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.withPostIdValue(postId);
            eventBuilder.withParam("to", toSmall ? "small" : "original");
            analytics.logEvent("FanCommentVideoToggleTap", eventBuilder);
        }
        if (VideoPlayerManager.getInstance() != null) {
            // The pivot is the top right corner (top left in RTL), so the shrunk video stays
            // pinned to that corner.
            videoLayout.setPivotX(SysApplication.instance.isRtlLayout() ? 0 : videoLayout.getWidth());
            videoLayout.setPivotY(0);
            // The first triple is the small state and the second the normal state: 10 px left, 10
            // px down and 0.4 scale versus no offset and scale 1.
            float x1 = -10;
            float y1 = 10;
            float s1 = 0.4f;

            float x2 = 0;
            float y2 = 0;
            float s2 = 1;

            // Swapping makes the animation run from the current state to the target. Shrinking
            // goes from (0, 0, 1) to (-10, 10, 0.4), and growing runs the reverse.
            if (toSmall) {
                float tmpX = x1;
                float tmpY = y1;
                float tmpS = s1;
                x1 = x2;
                y1 = y2;
                s1 = s2;
                x2 = tmpX;
                y2 = tmpY;
                s2 = tmpS;
            }
            isSmallVideo = toSmall;
            // Shrunk video autoplays without a control bar in portrait. Full size brings back the
            // switch and the control bar and re-arms the auto-rotate.
            if (toSmall) {
                zoomSwitch.setVisibility(View.GONE);
                VideoPlayerManager.getInstance().autoplay = true;
                VideoPlayerManager.getInstance().setControlBarVisible(false);
                cancelAutoHide();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                zoomSwitch.setVisibility(View.VISIBLE);
                VideoPlayerManager.getInstance().autoplay = false;
                VideoPlayerManager.getInstance().setControlBarVisible(true);
                scheduleAutoHide();
            }

            zoomAnimator = new AnimatorSet();
            zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, x1, x2))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.Y, y1, y2))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, s1, s2))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, s1, s2));
            zoomAnimator.setDuration(300);
            zoomAnimator.setInterpolator(new DecelerateInterpolator());
            // The listener receives the direction of the change, so it can act on completion of
            // the animation.
            zoomAnimator.addListener(new ZoomAnimatorListener(this, toSmall));
            zoomAnimator.start();

            if (toSmall) {
                // Shrinking hides the stub immediately, so the list can use the space while the
                // animation runs.
                videoStub.setVisibility(View.GONE);
            }
            zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);
        }
    }

    public void loadMoreComments() {
        // No request starts while a first-page fetch or another page fetch is running.
        if (isRefreshing || isRequestingComments) {
            return;
        }

        if (!hasMoreComments) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<DalbeViaComment> comments = dalbeViaBean.getTopComments();
        int commentSize = comments == null ? 0 : comments.size();
        int commentCount = dalbeViaBean.commentCount;

        // Pages only while some comments are loaded and fewer than the post's total. For example,
        // 20 of 45 loaded requests 24 starting at 21; an empty list or a full count ends paging.
        if (commentSize != 0 && commentSize < commentCount) {
            isRequestingComments = true;
            mSwipeRefreshLayout.setRefreshing(true);

            List<DalbeViaComment> commentList = dalbeViaBean.getTopComments();
            ApiManager.getInstance().getForumClient().getComments(dalbeViaBean.postId, commentList.size() + 1, 24, new DalbeViaCommentCallback(this));
        } else {
            hasMoreComments = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setScrollBlocked(boolean status) {
        scrollBlocked = status;
    }

    public void updateBoostCount(int starCount) {
        // The label shows the signed, formatted count, and the button is selected once any star is
        // given.
        myStarCountView.setText(BoostUtils.formatSignedCount(starCount, false));
        boostButton.setSelected(starCount > 0);
    }

    public void showLoadingDialog(boolean show) {
        if (show) {
            // At most one dialog exists, and none is created while the activity is finishing.
            if (loadingDialog == null && !this.isFinishing()) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(loadingDialog);
            }
        } else {
            // A dialog is dismissed and dropped only if it is showing. One that exists but isn't
            // showing stays referenced, so a later show request does nothing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public void scrollToComment(int targetPosition) {
        if (recyclerView != null && commentAdapter != null) {
            recyclerView.post(() -> {
                // A negative or out-of-range target scrolls to the last item; for example, -1 with
                // 30 items goes to position 29.
                final int lastPosition = commentAdapter.getItemCount() - 1;
                final int tPosition = targetPosition < 0 || targetPosition > lastPosition ? lastPosition : targetPosition;

                recyclerView.scrollToPosition(tPosition);
                recyclerView.postDelayed(() -> {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Works on the case where no item is completely visible, such as a tall row
                    // with an open option bar. The lookup uses the raw targetPosition, so with -1
                    // no view is found and only the plain scroll happens.
                    boolean openOptionOnTop = lastVisibleItemPosition == RecyclerView.NO_POSITION;
                    if (openOptionOnTop) {
                        View targetV = layoutManager.findViewByPosition(targetPosition);
                        if (targetV != null && vCommentFooter != null) {
                            View vBoostOptionLayout = targetV.findViewById(R.id.vBoostOptionLayout);
                            if (vBoostOptionLayout != null) {
                                int[] optionLoc = new int[2];
                                vBoostOptionLayout.getLocationInWindow(optionLoc);
                                int optionTopY = optionLoc[1];
                                int[] footerLoc = new int[2];
                                vCommentFooter.getLocationInWindow(footerLoc);
                                int revealHeight = vBoostOptionLayout.getHeight();
                                // scroll so the boost option sits right above the footer
                                int distance = optionTopY + revealHeight - footerLoc[1];
                                recyclerView.scrollBy(0, distance);
                            }
                        }
                    }
                }, 100L);
            });
        }
    }

    /**
     * Refreshes the screen after a boost: the label, the rank change in the list, the loading
     * dialog, a toast, and the reopened popup.
     */
    public static void refreshBoostStatus(DalbeViaCommentActivity activity) {
        activity.updateBoostCount(activity.dalbeViaBean.selfSuperstarCount);

        SuperStarBean rankInfo = activity.getCurrentRankInfo();
        int originalRank = rankInfo.rank;
        // The new rank is the entry's position in the post's superstar list plus one, so 0 means
        // it is not in the list.
        int newRank = activity.dalbeViaBean.getSuperStarList().indexOf(rankInfo) + 1;
        Logger.FOREST.debug("originalRank: " + originalRank + ", newRank: " + newRank);

        // No earlier rank (0) or a better one uses a targeted rank-change notify; for example, 5
        // to 3 qualifies. Otherwise the whole list redraws.
        if (originalRank == 0 || newRank < originalRank) {
            activity.commentAdapter.notifySuperListRankChange(newRank, originalRank);
        } else {
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.showLoadingDialog(false);
        AppHelper.makeCustomToast(activity, activity.getResources().getText(R.string.boost_completed), Toast.LENGTH_SHORT).show();
        activity.showBoostPopup();
    }

    public final void sendComment(long postId, String content, int type, JSONObject typeData, String torbetroTag) {
        // Sends nothing when there is no network (a toast is shown) or when the post id is not
        // positive.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            return;
        }
        if (postId <= 0) {
            return;
        }

        // The loading dialog is shown before posting. The callback gets torbetroTag, which holds
        // the sticker name for stickers and the plain text for text comments.
        showLoadingDialog(true);
        ApiManager.getInstance().postDalbeViaContent(postId, content, type, typeData, new FanCommentPostCallback(this, torbetroTag));
    }

    /**
     * Finds or creates the rank entry of a comment's author in the application store under key (1,
     * postId, author id).
     */
    public final SuperStarBean getOrCreateCommentRank(DalbeViaComment comment, int newRank) {
        long postId = comment.getPostId();
        long commentId = comment.getCommentId();
        DalbeViaUser user = comment.getUser();
        long memberAppProfileId = user.getMemberAppProfileId();
        int starCount = user.getSuperstarCount();
        SuperStarBean rankInfo = SysApplication.instance.getFeedItem(1, postId, memberAppProfileId);
        // A new entry is filled from the comment and its author, with the rank given by the
        // caller.
        if (rankInfo == null) {
            rankInfo = new SuperStarBean();
            rankInfo.postId = postId;
            rankInfo.userId = memberAppProfileId;
            rankInfo.setLastCommentId(commentId);
            rankInfo.setLastDalbeViaComment(comment);
            rankInfo.userName = user.getDisplayName();
            rankInfo.userIcon = user.getUserIcon();
            rankInfo.superFan = user.getIsSuperfan();
            rankInfo.starCount = starCount;
            rankInfo.rank = newRank;

            SysApplication.instance.putFeedItem(1, dalbeViaBean.postId, memberAppProfileId, rankInfo);
        } else {
            // always update, because superStar Option Bar may use data
            DalbeViaComment cmt = rankInfo.lastDalbeViaComment;
            // An existing entry takes the comment and profile data only from a comment created
            // later than the one it holds. Its star count only ever increases.
            if (cmt == null || cmt.getCreateTime() < comment.getCreateTime()) {
                rankInfo.setLastCommentId(commentId);
                rankInfo.setLastDalbeViaComment(comment);
                rankInfo.userName = user.getDisplayName();
                rankInfo.userIcon = user.getUserIcon();
                rankInfo.superFan = user.getIsSuperfan();
            }

            if (starCount > rankInfo.starCount) {
                rankInfo.starCount = starCount;
            }
        }

        // The current user's own comment makes this entry currentUserRank and can raise the post's
        // self count. For example, 8 stars on the comment and 5 on the post raises the post to 8.
        if (memberAppProfileId == SysApplication.userId) {
            currentUserRank = rankInfo;
            if (starCount > dalbeViaBean.selfSuperstarCount) {
                dalbeViaBean.selfSuperstarCount = starCount;
            }
        }
        return rankInfo;
    }

    /**
     * Adds a fetched page to the post's top comments and returns only the comments it appended. A
     * null page changes nothing and returns an empty list.
     */
    public final List<DalbeViaComment> loadCommentList(List<DalbeViaComment> comments, boolean reload) {
        List<DalbeViaComment> targetComments = new ArrayList<>();
        List<DalbeViaComment> startComments = dalbeViaBean.getTopComments();
        if (comments != null) {
            int size;
            // Requests ask for 24, but at most 20 are kept, and receiving more than 20 means
            // another page exists. For example, 24 received keeps 20 and sets hasMoreComments; 12
            // received keeps 12 and clears it.
            if (comments.size() > 20) {
                hasMoreComments = true;
                size = 20;
            } else {
                hasMoreComments = false;
                size = comments.size();
            }

            // A reload empties both the list and the id set, so the page replaces the old content
            // instead of being appended.
            if (reload) {
                startComments.clear();
                loadedCommentIds.clear();
            }

            for (int i = 0; i < size; i++) {
                DalbeViaComment comment = comments.get(i);
                long commentId = comment.getCommentId();
                // Ids already added are skipped, so overlapping pages don't duplicate rows.
                if (!loadedCommentIds.contains(commentId)) {
                    loadedCommentIds.add(commentId);
                    int commentIndex = commentCache.indexOfKey(commentId);
                    if (commentIndex >= 0) {
                        DalbeViaComment exCmt = commentCache.valueAt(commentIndex);
                        startComments.add(exCmt);
                        targetComments.add(exCmt);
                    } else {
                        // Comments not found in the cache get a rank entry created with rank 21,
                        // then the fetched instance is added.
                        getOrCreateCommentRank(comment, 21);
                        startComments.add(comment);
                        targetComments.add(comment);
                    }
                }
            }
        }
        return targetComments;
    }

    public final void onDalbeViaLoaded(DalbeViaBean dalbeViaBean) {
        // Updates for any other post id are ignored.
        if (dalbeViaBean != null && dalbeViaBean.postId == dalbeViaId) {
            // First arrival of the post after onCreate had to fetch it. initViews, onResume and
            // the focus handler all skipped their work while dalbeViaBean was null, so they are
            // replayed here in that order.
            if (this.dalbeViaBean == null) {
                this.dalbeViaBean = dalbeViaBean;
                initViews();
                onResume();
                onWindowFocusChanged(true);
            } else {
                this.dalbeViaBean = dalbeViaBean;
                // A non-zero id from the dialog manager means a specific comment should be brought
                // into focus after the rebuild; zero just reloads the adapter.
                long notifyCommentId = SysApplication.instance.getDialogManager().getPostId();
                updateVideoControls();
                setupBoostButton();
                if (commentAdapter != null) {
                    if (notifyCommentId != 0) {
                        // rebuild the super list and the comment list from the new feed data
                        commentAdapter.excludedCommentIds.clear();
                        commentAdapter.previousSuperListSize = commentAdapter.superList.size();
                        commentAdapter.superList.clear();
                        commentAdapter.superList.addAll(commentAdapter.buildSuperList(commentAdapter.feedData));
                        commentAdapter.comments.clear();
                        commentAdapter.comments.addAll(commentAdapter.collectComments(commentAdapter.feedData));
                        commentAdapter.syncTaggingData();

                        int topCmtPosition = commentAdapter.comments.size();

                        // Artist users get a plain redraw and a scroll to the bottom, with no
                        // option bar opened.
                        if (SysApplication.instance.isArtistUser()) {
                            commentAdapter.notifyDataSetChanged();
                            commentAdapter.activity.scrollToComment(-1);
                            commentAdapter.activity.showLoadingDialog(false);
                        }
                        else {
                            commentAdapter.openOptionPosition = -1;
                            // If the last comment is the notified one, its row is opened.
                            // Otherwise the current user's superstar row is used: comment count,
                            // plus 1 if a super section header exists, plus index plus 1. For
                            // example, 10 comments, a header and index 2 give 14; if the user
                            // isn't listed, the position is -1.
                            if (topCmtPosition <= 0 || notifyCommentId != commentAdapter.comments.get(topCmtPosition - 1).getCommentId()) {
                                // find the current user's entry in the super list
                                int boostPosition = -1;
                                int superListSize = commentAdapter.superList.size();
                                for (int i = 0; i < superListSize; i++) {
                                    SuperStarBean superBean = commentAdapter.superList.get(i);
                                    if (superBean.userId == SysApplication.userId) {
                                        int offset = commentAdapter.hasSuperSection ? 1 : 0;
                                        boostPosition = topCmtPosition + offset + i + 1;
                                        break;
                                    }
                                }
                                topCmtPosition = boostPosition;
                            }
                            commentAdapter.openOptionPosition = topCmtPosition;
                            commentAdapter.notifyDataSetChanged();

                            SuperStarBean superStarBean = commentAdapter.activity.getCurrentRankInfo();
                            if (superStarBean != null) {
                                View superStarOptionLayout = null;
                                View commentLayout = null;
                                // The holder may be missing if the row is not laid out yet, and
                                // then null layouts are passed on.
                                RecyclerView.ViewHolder vh = commentAdapter.recyclerView.findViewHolderForAdapterPosition(topCmtPosition);
                                if (vh instanceof DalbeViaCommentHolder) {
                                    DalbeViaCommentHolder ch = (DalbeViaCommentHolder) vh;
                                    superStarOptionLayout = ch.superStarOptionLayout;
                                    commentLayout = ch.commentLayout;
                                }
                                // A user with no stars gets the first-boost flow. Otherwise the
                                // option bar is shown and the pending id is reset, so the next
                                // update does not reopen it.
                                if (superStarBean.starCount == 0) {
                                    commentAdapter.doFirstBoost(superStarOptionLayout, commentLayout, superStarBean, topCmtPosition);
                                } else {
                                    commentAdapter.showSuperOptionBar(superStarOptionLayout, commentLayout, superStarBean);
                                    SysApplication.instance.getDialogManager().resetPostId();
                                }
                            }
                            commentAdapter.activity.showLoadingDialog(false);
                            commentAdapter.activity.scrollToComment(topCmtPosition);
                        }
                    } else {
                        commentAdapter.reloadData();
                    }
                }
            }
            // Runs for both the first arrival and later updates; loadVideo itself does nothing
            // until the focus setup has run.
            loadVideo();
        }
    }

    /**
     * Static accessors let other classes reach this activity's fields and methods; each setter
     * returns the value it assigned.
     */
    public static DalbeViaBean getDalbeViaBean(DalbeViaCommentActivity activity) {
        return activity.dalbeViaBean;
    }

    public static CustomLinearLayoutManager getLayoutManager(DalbeViaCommentActivity activity) {
        return activity.layoutManager;
    }

    public static DalbeViaCommentAdapter getCommentAdapter(DalbeViaCommentActivity activity) {
        return activity.commentAdapter;
    }

    public static void showBoostPopup(DalbeViaCommentActivity activity) {
        activity.showBoostPopup();
    }

    public static CustomVideoView getVideoView(DalbeViaCommentActivity activity) {
        return activity.videoView;
    }

    public static void setupVideoView(DalbeViaCommentActivity activity) {
        activity.setupVideoView();
    }

    public static StickerKeyboard getStickerPopup(DalbeViaCommentActivity activity) {
        return activity.stickerPopup;
    }

    public static LongSparseArray<DalbeViaComment> getCommentCache(DalbeViaCommentActivity activity) {
        return activity.commentCache;
    }

    public static boolean isLoadMore(DalbeViaCommentActivity activity) {
        return activity.isLoadMore;
    }

    /**
     * Replaces the post reference only; none of the views are rebuilt.
     */
    public static DalbeViaBean setDalbeViaBean(DalbeViaCommentActivity activity, DalbeViaBean dalbeViaBean) {
        activity.dalbeViaBean = dalbeViaBean;
        return dalbeViaBean;
    }

    /**
     * The way in which a paging callback clears the guard set by loadMoreComments, letting the
     * next page be requested.
     */
    public static boolean setRequestingComments(DalbeViaCommentActivity activity, boolean requesting) {
        activity.isRequestingComments = requesting;
        return requesting;
    }

    public static boolean setLoadMore(DalbeViaCommentActivity activity, boolean loadMore) {
        activity.isLoadMore = loadMore;
        return loadMore;
    }

    /**
     * Clears or sets the first-page flag that requestComments set, which gates loadMoreComments
     * and the loading listener.
     */
    public static boolean setRefreshing(DalbeViaCommentActivity activity, boolean refreshing) {
        activity.isRefreshing = refreshing;
        return refreshing;
    }

    public static AnimatorSet setZoomAnimator(DalbeViaCommentActivity activity, AnimatorSet animator) {
        activity.zoomAnimator = animator;
        return animator;
    }

    public static SuperStarBean getOrCreateCommentRank(DalbeViaCommentActivity activity, DalbeViaComment comment, int newRank) {
        return activity.getOrCreateCommentRank(comment, newRank);
    }

    public static List<DalbeViaComment> loadCommentList(DalbeViaCommentActivity activity, List<DalbeViaComment> comments, boolean reload) {
        return activity.loadCommentList(comments, reload);
    }

}
