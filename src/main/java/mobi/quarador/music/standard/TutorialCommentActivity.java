/*
 * Shows one feed post's comments, with a section of superstar comments, an input bar and an
 * optional video that can be shrunk, restored or taken fullscreen. onCreate takes the post from
 * the shared post view model or fetches it through ApiManager. Every post that the view model's
 * live data delivers for this postId goes through setPostBean, which reruns initView, onResume and
 * the focus handler, then rebuilds the adapter's comment and superstar lists and scrolls to the
 * user's own entry. getMySuperstar keeps the user's star count in step between the post's boosted
 * value and the application's feed cache. EventBus events update the star count, the video size
 * and the zoom state. onPause writes the shown comments back into the post and selects it in the
 * view model.
 */
package mobi.quarador.music.standard;

import pub.devrel.easypermissions.EasyPermissions;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.advertising.StringUtils;
import app.tracking.Analytics;
import app.session.AcquisitionSource;
import app.session.EventBuilder;
import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.HeaderActivity;
import app.torbetro.picker.StickerKeyboard;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import app.feed.TutorialCommentCallback2;
import app.model.IntPair;
import app.model.EmptyMarkerThree;
import app.model.BoostRequestEvent;
import app.feed.CommentTextWatcher2;
import app.feed.TutorialScrollListener;
import app.feed.TutorialAnimatorListener;
import app.feed.TutorialCommentCallback3;
import app.comment.adapter.BoostStatusListener;
import app.comment.adapter.TutorialCommentAdapter;
import app.account.login.SuperstarBoost;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import app.player.control.VideoPlayerManager;
import app.player.control.CustomVideoView;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedPostMe;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialCommentActivity extends HeaderActivity {

    /**
     * Caps how many entries firstComments returns, and stops setPostBean from appending the user's
     * superstar entry once the post's superstar list has reached this size.
     */
    private static final int MIN_COMMENT_DISPLAY = 20;

    /**
     * Static, so one value is shared by every instance of this screen; while it is true,
     * loadMoreComments stops at once without requesting comments.
     */
    public static boolean isDataLoaded;

    public String pendingText;
    public SuperStarBean mySuperstar;
    public PopupWindow superstarPopup;
    public ImageView torbetroButton;
    public ImageView boostButton;
    public TutorialCommentAdapter adapter;
    public FeedPostBean postBean;
    public Handler handler;
    public EditText editText;
    public boolean isLoadingMore;
    public StickerKeyboard loadingDialog;
    public boolean isDialogPending;
    public ViewGroup header;
    public boolean zoomVideoToSmall;
    public boolean hasVideo;
    public boolean fullscreen;
    public CustomVideoView videoPlayer;
    /**
     * Holds the video size from before fullscreen so that leaving fullscreen can restore it. It
     * starts at 0x0, and a height of 0 means nothing has been saved yet.
     */
    public FrameLayout.LayoutParams savedVideoParams;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RelativeLayout mainCoverLayout;
    public TextView myStarCountView;
    public AnimatorSet changeSize;
    public boolean isSmallVideo;
    public boolean wasPlayingBeforePause;
    public boolean focusGained;
    public boolean autoPlayEnabled;
    public LoadMoreRecyclerView recyclerView;
    public FrameLayout rootLayout;
    public ImageView sendButton;
    public long postId;
    public TextView tvHeaderStars;
    public boolean pendingStartVideo;
    public View vCommentFooter;
    public ConstraintLayout vFooterInput;
    public AspectRatioFrameLayout videoLayout;
    public View videoStub;
    public ProgressDialog progressDialog;
    public long commentId;
    public String mentionName;
    public ImageView zoomSwitch;
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    /**
     * Paging offset passed to the comments request; nothing in this class changes it, so it stays
     * 0 unless another class writes it.
     */
    public int loadOffset = 0;
    /**
     * When this is not 0, setPostBean takes the branch that rebuilds the list from the adapter's
     * data and opens the boost flow for the user's entry. resetTargetComment sets it back to 0.
     */
    public long targetCommentId = 0L;

    /**
     * Run after a delay by scheduleOrientationReset: a portrait video locks the screen to
     * portrait, and any other video lets the sensor choose the orientation.
     */
    public Runnable orientationRunnable = () -> setRequestedOrientation(VideoPlayerManager.getInstance().isPortraitVideo() ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);


    /**
     * Must run only once postBean is set: it reads the post's comments and superstars right away.
     * It resets the load and fullscreen flags, binds views, builds the adapter, then either
     * prepares the shared video player or stops it.
     */
    public final void initView() {
        isDataLoaded = false;
        fullscreen = false;
        savedVideoParams = new FrameLayout.LayoutParams(0, 0);
        handler = new Handler();

        SysApplication.instance.logError("TutorialCommentActivity","initView - begin");

        ButterKnife.bind(this);
        // In a right-to-left layout the send icon is turned 180 degrees so that it points in the
        // reading direction.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }
        setHeaderTitle(R.string.comment);
        videoLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        // The input starts disabled; the text watcher and InputHelper are attached to it here, but
        // nothing in this class enables it again.
        editText.setEnabled(false);
        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        editText.addTextChangedListener(new CommentTextWatcher2(this));

        Intent intent = getIntent();
        if (intent != null) {
            intent.getLongExtra("mentionUserId", 0L);
            intent.getStringExtra("mentionName");
            zoomVideoToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);
        }

        // Because hasVideo is set to false here, the check further down takes the branch that
        // stops the shared player.
        hasVideo = false;
        isDataLoaded = true;

        // The post's top comment list is refilled from getTopComments. Any comment whose author is
        // one of the first superstars is then moved out of it and attached to that superstar as
        // its last comment.
        List<FeedComment> commentList = postBean.getTopCommentList();
        commentList.clear();

        commentList.addAll(postBean.getTopComments());

        updateSuperstars(postBean.getTopComments());

        // Only the first three superstars are matched. For example, with 5 superstars count is 3,
        // and with 2 it is 2.
        int count = postBean.getSuperStarList().size() < 3 ? postBean.getSuperStarList().size() : 3;
        for (int i = 0; i < count; i++) {

            for (FeedComment comment : commentList) {

                if(postBean.getSuperStarList().get(i).lastCommentId == comment.getCommentId()) {
                  postBean.getSuperStarList().get(i).setLastComment(comment);
                 // The break right after remove ends the for-each before its iterator is used
                 // again, which would otherwise throw ConcurrentModificationException.
                 commentList.remove(comment);
                  break;
                }
            }


        }

        adapter = new TutorialCommentAdapter(this);


        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(null);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                scrollToPosition(-1);
            }
        });
        // Load-more is turned off here, and the loading listener only ends the loading state, so
        // the list never pages through this view.
        recyclerView.setEnableLoad(false);
        recyclerView.setOnLoadingListener(() -> recyclerView.finishLoading());
        recyclerView.addScrollListener(new TutorialScrollListener(this));

        loadingDialog = new StickerKeyboard(rootLayout, this);
        loadingDialog.registerLayoutListener();

        torbetroButton.setOnClickListener(null);


        // Non-artist users are limited to 500 characters per comment; artist users get no length
        // filter.
        if (!SysApplication.instance.isArtistUser()) {
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter.LengthFilter(500)
            };
            editText.setFilters(filters);
        }

        sendButton.setOnClickListener(null);
        InputHelper.getInstance().attach(this, editText);

        BoostUtils.setViewPadding(sendButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(torbetroButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(boostButton, 200, 10, 20, 10, this);

        initStarCount();


        zoomSwitch.setOnClickListener(null);

        if (hasVideo) {
            VideoPlayerManager.getInstance().channelName = postBean.getLiveChannel();
            VideoPlayerManager.getInstance().feedId = -1L;
            videoPlayer = VideoPlayerManager.getInstance().getVideoViewForFeed(postBean.getPostId().longValue());

            if (!TextUtils.isEmpty(postBean.getVideoUrl())) {
                videoPlayer.setVideoURI(Uri.parse(postBean.getVideoUrl()));
            }
            // The player starts muted; startVideo unmutes it unless the screen was opened with the
            // video minimized.
            VideoPlayerManager.getInstance().setMuted(true);
            VideoPlayerManager.getInstance().activity = this;

            // Portrait videos are center-cropped so they fill the video frame instead of being
            // letterboxed.
            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                videoPlayer.setScaleType(ScaleType.CENTER_CROP);
            }
        } else {
            VideoPlayerManager.getInstance().stopVideo();
        }

        SysApplication.instance.logError("TutorialCommentActivity", "initView - end");

        // Later read by onResume to decide whether to start playback: it is true unless the screen
        // was opened with the video minimized.
        wasPlayingBeforePause = !zoomVideoToSmall;
    }

    /**
     * Always shows 1 at first; getMySuperstar and the BoostRequestEvent handler overwrite it with
     * the real count.
     */
    public final void initStarCount() {
        setStarCount(1);
    }


    /**
     * Updates the application's feed cache with one superstar entry per author, keyed by post and
     * user. A comment older than the cached entry's lastCommentId is skipped. For example, with a
     * cached lastCommentId of 50, comment 40 is skipped, while comments 50 and 60 each replace the
     * entry with a fresh one built from the author. Comments without an author are ignored.
     */
    public final void updateSuperstars(List<FeedComment> comments) {
        for (FeedComment item : comments) {
            FeedStarUser author = item.getAuthor();
            if (author == null)  continue;

            long currentPostId = item.getPostId();
            long currentUserId = author.getUserId();
            long commentId = item.getCommentId();

            SuperStarBean superStarBean = SysApplication.instance.getFeedItem(0, currentPostId, currentUserId);
            if ((superStarBean != null) && (commentId < superStarBean.lastCommentId)) {
                continue;
            }

            SuperStarBean starBean = BoostUtils.toSuperstarEntry(author);
            // The fresh entry only takes this comment as its last comment when the comment's id is
            // greater than the lastCommentId that toSuperstarEntry gave it.
            if (commentId > starBean.lastCommentId) {
                starBean.lastCommentId = commentId;
                starBean.setLastComment(item);
            }
            SysApplication.instance.putFeedItem(0, currentPostId, currentUserId, starBean);
        }
    }

    /**
     * Observer for the view model's current post. A null post, or a post for another postId, only
     * resets the view model's load state. The post's boosted count is forced to 1 before the view
     * is rebuilt.
     */
    public final void setPostBean(FeedPostBean postBean) {

        Logger.FOREST.debug("setNotzzBeanData");
        if ((postBean == null) || (!postBean.getPostId().equals(this.postId))){
            SysApplication.instance.getPostViewModel().resetLoadState();
            return;
        }

        this.postBean = postBean;
        if (this.postBean.getMe() == null) {
            FeedPostMe me = new FeedPostMe();
            me.setBoosted(1);
            this.postBean.setMe(me);
        } else {
            this.postBean.getMe().setBoosted(1);
        }

        // Clearing focusGained lets the manual onWindowFocusChanged(true) below hide the video
        // layout again after initView has made it visible.
        focusGained = false;
        autoPlayEnabled = false;
        initView();
        onResume();
        onWindowFocusChanged(true);


        SuperStarBean superStarBean = getMySuperstar();

        // A superstar without a comment gets a placeholder from the adapter so it can be shown. It
        // is appended to the post's superstar list only while that list has fewer than
        // MIN_COMMENT_DISPLAY entries and the user has at least one star.
        if (superStarBean.lastComment == null) {
            if (adapter != null) {

                FeedComment comment = adapter.createStarComment(superStarBean.postId, superStarBean.userId,
                        superStarBean.getUserName(), superStarBean.getUserIcon(), superStarBean.superFan);

                superStarBean.setLastComment(comment);

                if (this.postBean.getSuperStarList().size() < MIN_COMMENT_DISPLAY) {
                    if (superStarBean.starCount > 0) {
                        this.postBean.getSuperStarList().add(superStarBean);
                    }
                }
            }
        }

        initStarCount();

        if (adapter != null) {
            long targetId = targetCommentId;
            if (targetId != 0L) {
                // Rebuild the list and open the boost option of the target comment.
                adapter.repliedIds.clear();
                adapter.superStarLimit = adapter.starComments.size();
                adapter.starComments.clear();
                adapter.starComments.addAll(adapter.buildStarList(adapter.commentData));
                adapter.comments.clear();
                adapter.comments.addAll(adapter.extractComments(adapter.commentData));
                adapter.refreshUserTagging();
                if (SysApplication.instance.isArtistUser()) {
                    adapter.notifyDataSetChanged();
                    adapter.activity.scrollToPosition(-1);
                } else {
                    adapter.selectedPosition = -1;
                    int position = adapter.comments.size();
                    // The position is comments.size() when the last plain comment is the target.
                    // Otherwise it is the user's row in the superstar section. For example, with
                    // 10 comments, a section header and the user at star index 2, the position is
                    // 10 + 1 + 2 + 1 = 14. If the user is not among the superstars, it is -1.
                    if (position <= 0 || targetId != adapter.comments.get(position - 1).getCommentId().longValue()) {
                        int starSize = adapter.starComments.size();
                        int starIndex = 0;
                        while (true) {
                            if (starIndex >= starSize) {
                                position = -1;
                                break;
                            }
                            if (adapter.starComments.get(starIndex).userId == SysApplication.userId) {
                                position = position + (adapter.hasStarHeader ? 1 : 0) + starIndex + 1;
                                break;
                            }
                            starIndex++;
                        }
                    }
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();

                    SuperStarBean boostItem = adapter.activity.getMySuperstar();
                    Logger.FOREST.debug("notifyListChangeAndOpenBoostOption - boostItem: " + boostItem);
                    // Only a user with no stars yet gets the tutorial boost request for 1 star;
                    // BoostStatusListener receives the result together with the row position.
                    if (boostItem != null && boostItem.starCount == 0) {
                        RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
                        View optionLayout = null;
                        View commentLayout;
                        if (holder instanceof DalbeViaCommentHolder) {
                            DalbeViaCommentHolder commentHolder = (DalbeViaCommentHolder) holder;
                            optionLayout = commentHolder.superStarOptionLayout;
                            commentLayout = commentHolder.commentLayout;
                        } else {
                            commentLayout = null;
                        }
                        if (boostItem.starCount == 0) {
                            SuperstarBoost.getInstance().callTutorialBoostApi(boostItem, 1, new BoostStatusListener(adapter, boostItem, position));
                        } else {
                            adapter.showBoostPopup(optionLayout, commentLayout, boostItem, adapter.selectedPosition);
                            adapter.activity.resetTargetComment();
                        }
                    }
                    // Hides the progress dialog that onCreate showed while the post was being
                    // fetched.
                    adapter.activity.showLoading(false);
                    adapter.activity.scrollToPosition(position);
                }
            } else {
                // Without a target comment, the adapter is pointed at the new post first, so the
                // star and comment lists are rebuilt from it.
                adapter.commentData = this.postBean;
                adapter.repliedIds.clear();
                adapter.superStarLimit = adapter.starComments.size();
                adapter.starComments.clear();
                adapter.starComments.addAll(adapter.buildStarList(adapter.commentData));
                adapter.comments.clear();
                adapter.comments.addAll(adapter.extractComments(adapter.commentData));
                adapter.refreshUserTagging();
                adapter.notifyDataSetChanged();
            }
        }

        if (adapter != null) {
            scrollToPosition(-1);

            // Same position rule as above, but matched against the commentId from the launching
            // intent. For example, with 8 comments and the last one's id equal to commentId,
            // lastIndex is 8. With no match and no superstar entry for the user, it stays -1 and
            // scrollToPosition ignores it.
            int lastIndex = -1;
            int commentCount = adapter.comments.size();
            if (commentCount <= 0 || commentId != adapter.comments.get(commentCount - 1).getCommentId().longValue()) {
                int starSize = adapter.starComments.size();
                for (int i = 0; i < starSize; i++) {
                    if (adapter.starComments.get(i).userId == SysApplication.userId) {
                        lastIndex = commentCount + (adapter.hasStarHeader ? 1 : 0) + i + 1;
                        break;
                    }
                }
            } else {
                lastIndex = commentCount;
            }

            adapter.selectedPosition = lastIndex;
            scrollToPosition(lastIndex);
        }
        // Called on every path that gets this far, so the view model's loading state is reset for
        // a post that was accepted as well as for one that was rejected.
        SysApplication.instance.getPostViewModel().resetLoadState();

    }

    /**
     * Shows the control bar only when the video is neither minimized at launch nor shrunk. It
     * restarts with sound only when not minimized at launch, and it always subscribes to the live
     * channel.
     */
    public final void startVideo() {

        Logger.FOREST.debug("startVideo");

        VideoPlayerManager.getInstance().setControlBarVisible(!zoomVideoToSmall && !isSmallVideo);
        if (!zoomVideoToSmall) {
            videoPlayer.restart();
            VideoPlayerManager.getInstance().setMuted(false);
        }
        VideoPlayerManager.getInstance().subscribeChannel();
    }

    @Override
    public void onBackPressed() {
        RelativeLayout taggingLayout = (RelativeLayout) findViewById(R.id.tagging_layout);
        if (taggingLayout != null && taggingLayout.isShown())
            taggingLayout.setVisibility(View.GONE);
        else
            super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);


        fullscreen = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo()) {
                if (!isSmallVideo) {
                    fullscreen = true;
                    setFullscreen(true);
                }
            }
        } else {
            setFullscreen(false);
        }

        if (isSmallVideo) {
            cancelOrientationTimer();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.FOREST.debug("onCreate");
        SysApplication.instance.logError("TutorialCommentActivity", "onCreate - begin");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);

        postId = getIntent().getLongExtra("postId", -1);
        commentId = getIntent().getLongExtra("commentId", -1);

        // The observer is registered before the cached lookup. A post that arrives later, for
        // example from the fetch below, reaches setPostBean once the activity is at least started.
        SysApplication.instance.getPostViewModel().getCurrentPostLiveData().observe(this, this::setPostBean);
        postBean = SysApplication.instance.getPostViewModel().findPost(postId);



        if (postBean == null) {
            Logger.FOREST.debug("notzzBean == null");
            showLoading(true);
            // A missing postId cannot be fetched, so the screen shows a toast and closes instead
            // of calling the API.
            if(postId == -1){
                AppHelper.makeCustomToast(this, getResources().getText(R.string.post_not_exist),
                        0).show();
                this.finish();
                return;
            }

            ApiManager.getInstance().getPost(postId, new TutorialCommentCallback2(this));
        } else {
            initView();
        }

        SysApplication.instance.logError("TutorialCommentActivity", "onCreate - end");

    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (superstarPopup != null) {
            superstarPopup.dismiss();
            superstarPopup = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerThree event) {
        toggleZoom(true);
    }

    @Override
    public void onPause() {

        if (postBean == null) {
            super.onPause();
            return;
        }

        List<FeedComment> commentList = new ArrayList<>();
        if (adapter != null) {

            for (FeedComment item : adapter.comments) {
                if (item.getCommentId() == 0)   continue;
                if (item.getCreatedAt() == null)    continue;

                commentList.add(item);
            }

            for (SuperStarBean item : adapter.starComments) {
                if (item.lastComment == null)   continue;
                if (item.lastComment.getCommentId() == 0)   continue;
                if (item.lastComment.getCreatedAt() == null)    continue;

                commentList.add(item.lastComment);
            }

            Collections.sort(commentList, (lhs, rhs) -> {
                long lTime = lhs.getCreatedAt() == null ? 0 : lhs.getCreatedAt().getMillis();
                long rTime = rhs.getCreatedAt() == null ? 0 : rhs.getCreatedAt().getMillis();
                if (lTime > rTime) {
                    return 1;
                } else if (lTime < rTime) {
                    return -1;
                } else {
                    return 0;
                }
            });

            postBean.getTopComments().clear();
            postBean.setTopComments(commentList);
        }

        // Handing the updated post to the view model lets a later lookup of this post see the
        // merged comment list.
        SysApplication.instance.getPostViewModel().selectPost(postBean);
        if (hasVideo) {
            VideoView player = VideoPlayerManager.getInstance().videoView;
            if (player != null) {
                // Records whether the video was playing so that onResume can decide whether to
                // resume it.
                wasPlayingBeforePause = player.isPlaying();
                player.pause();
            }

            VideoPlayerManager.getInstance().setControlBar(false);
            VideoPlayerManager.getInstance().abandonAudioFocus(this);
        }
        InputHelper.getInstance().clear();
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().unsubscribeChannel();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onResume() {

        Logger.FOREST.debug("onResume()");

        super.onResume();
        if (postBean == null) {
            return;
        }

        tvHeaderStars.setText("10");
        findViewById(R.id.header_layout_middle).setClickable(false);

        handleSourceIntent();

        // A pending build of the keyboard content runs once; the flag is cleared only when the
        // keyboard object exists.
        if (isDialogPending) {
            if (loadingDialog != null) {
                isDialogPending = false;
                loadingDialog.buildContent();
            }
        }

        handleSourceIntent();

        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        if (hasVideo && !isSmallVideo) {
            videoStub.setVisibility(View.VISIBLE);
            zoomSwitch.setVisibility(View.VISIBLE);
        } else {
            videoStub.setVisibility(View.GONE);
            zoomSwitch.setVisibility(View.GONE);
        }


        // The condition assigns isSmallVideo to the player's autoplay flag and then tests it, so a
        // shrunk video both sets autoplay and locks the screen to portrait.
        if (VideoPlayerManager.getInstance().autoplay = isSmallVideo) {
            cancelOrientationTimer();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (adapter != null) {
            adapter.refreshUserTagging();
        }


        // Playback is resumed only when the post has a video, autoplay is on, a player exists and
        // it is not already playing. It then starts only if the video was playing before the pause
        // and the app-wide start-on-open switch is on.
        if (hasVideo && autoPlayEnabled && (videoPlayer != null) && !videoPlayer.isPlaying()) {
            VideoPlayerManager.getInstance().setControlBar(true);
            VideoPlayerManager.getInstance().requestAudioFocus();

            if (!TextUtils.isEmpty(postBean.getVideoUrl())) {

                setFullscreen(false);

                if (zoomVideoToSmall && !isSmallVideo) {
                    Logger.FOREST.debug("minimizeVideo - isSmallVideo: " + isSmallVideo);

                    if (!isSmallVideo) {
                        toggleZoom(false);
                    }
                }

                VideoPlayerManager.getInstance().setControlBarVisible(!isSmallVideo);

                if (wasPlayingBeforePause) {
                    if (autoPlayEnabled) {
                        if(!videoPlayer.isPlaying()) {

                            if (SysApplication.switchVideoPlayOnStart) {
                                startVideo();
                            }
                        }
                    }
                }
            }
        }

        Logger.FOREST.debug("onResumeFinish()");

        // These lines run last and override the earlier visibility choices: the header is always
        // shown, and the stub and zoom switch are always hidden.
        header.setVisibility(View.VISIBLE);
        videoStub.setVisibility(View.GONE);
        zoomSwitch.setVisibility(View.GONE);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // A one-shot request: the flag is cleared before starting so later resumes do not start
        // the video again.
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

    @Override
    public void onStop() {
        // Clearing zoomVideoToSmall means only the first resume after launch can open with the
        // video minimized.
        zoomVideoToSmall = false;
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        Logger.FOREST.debug("onWindowFocusChanged() ,hasFocus: " + hasFocus);

        if (postBean == null) {
            return;
        }

        if (hasFocus && !focusGained) {
            focusGained = true;
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the user's superstar entry for this post and needs postBean to be set. The entry is
     * taken from the field, then from the feed cache, and is created if missing. Its star count is
     * reconciled with the post's boosted value by keeping the larger one.
     */
    public SuperStarBean getMySuperstar() {

        Logger.FOREST.d("getMySuperstar(): " + mySuperstar);


        long currentPostId = postBean.getPostId();
        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(0, currentPostId, SysApplication.userId);
            Logger.FOREST.d("getMySuperstar() - cache: " + mySuperstar);
        }

        if (mySuperstar == null) {
            mySuperstar = new SuperStarBean();
            mySuperstar.postId = currentPostId;
            mySuperstar.userId = SysApplication.userId;

            int currentCount = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            mySuperstar.starCount = currentCount;
            mySuperstar.loadSelfProfile();
            Logger.FOREST.d("getMySuperstar() - create: " + mySuperstar);
            SysApplication.instance.putFeedItem(0, currentPostId, SysApplication.userId, mySuperstar);
        } else {
            int currentCount = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            int superstarCount = mySuperstar.starCount;

            // For example, with a cached count of 1 and a boosted value of 3, the entry becomes 3.
            // With a cached count of 3 and a boosted value of 1, the post is set to 3 and the
            // header shows 3.
            if (superstarCount < currentCount) {
                mySuperstar.starCount = currentCount;
                Logger.FOREST.d("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            } else if (superstarCount > currentCount) {
                if (postBean.getMe() != null) {
                    postBean.getMe().setBoosted(superstarCount);
                }
                setStarCount(superstarCount);
                Logger.FOREST.d("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }


            // An entry that has stars but is not yet in the feed cache is stored there, so other
            // lookups by post and user find it.
            SuperStarBean superStarBean = SysApplication.instance.getFeedItem(0, currentPostId, SysApplication.userId);
            if(superStarBean == null && mySuperstar.starCount > 0){
                SysApplication.instance.putFeedItem(0, currentPostId, SysApplication.userId, mySuperstar);
            }
        }

        return mySuperstar;
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getHeaderStarsView() {
        return tvHeaderStars;
    }

    /**
     * Removing any queued run first keeps only one orientation reset pending; it fires 3000 ms
     * after the last call.
     */
    public void scheduleOrientationReset() {

        handler.removeCallbacks(orientationRunnable);
        handler.postDelayed(orientationRunnable, 3000);
    }

    public void cancelOrientationTimer() {
        handler.removeCallbacks(orientationRunnable);
    }

    /**
     * Does nothing without a video. It switches between the shrunk and original size, optionally
     * tracking the tap with the target size and post id. It then animates position and scale over
     * 300 ms, and TutorialAnimatorListener is told the direction.
     */
    public final void toggleZoom(boolean trackTap) {
        if (hasVideo) {
            boolean toSmall = !isSmallVideo;
            if (trackTap) {

                long boostPostId = postBean.getPostId();

                    Logger.FOREST.debug("doZoomToggleTracking - toSmall: " + toSmall + ", postId: " + boostPostId);
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder event = new EventBuilder();
                    event.withPostIdValue(boostPostId);
                    event.withParam("to", toSmall ? "small" : "original");
                    analytics.track("CommentVideoToggleTap", event);

            }

           // A pivot at the top edge makes the scaling shrink the video toward its top.
           videoLayout.setPivotY( 0 );

            float startZoomRatio = 1f;
            float endZoomRatio = 0.4f;

            float startTranslateX = 0f;
            float endTranslateX = -10f;

            float startTranslateY = 0f;
            float endTranslateY = 10f;

            // Shrinking animates the scale from 1 to 0.4, X from 0 to -10 and Y from 0 to 10. It
            // also hides the zoom switch, turns on autoplay, hides the controls and locks the
            // screen to portrait.
            if (toSmall) {
                isSmallVideo = true;


                zoomSwitch.setVisibility(View.GONE);
                VideoPlayerManager.getInstance().autoplay = true;
                VideoPlayerManager.getInstance().setControlBarVisible(false);

                cancelOrientationTimer();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


                } else {
                // Restoring plays the same values in reverse, from 0.4 to 1 and from -10 and 10
                // back to 0. It also shows the switch and controls, and it schedules the
                // orientation to follow the video again after 3 seconds.
                isSmallVideo = false;

                zoomSwitch.setVisibility(View.VISIBLE);
                VideoPlayerManager.getInstance().autoplay = false;
                VideoPlayerManager.getInstance().setControlBarVisible(true);

                scheduleOrientationReset();


                float tempZoomRatio = startZoomRatio;
                startZoomRatio = endZoomRatio;
                endZoomRatio = tempZoomRatio;

                startTranslateX = -10f;
                endTranslateX = 0;

                startTranslateY = 10f;
                endTranslateY = 0;
            }

            // A new AnimatorSet is made on each toggle and kept in changeSize, replacing the
            // previous one.
            changeSize = new AnimatorSet();


            changeSize.play(ObjectAnimator.ofFloat(videoLayout, View.X, startTranslateX, endTranslateX))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.Y, startTranslateY, endTranslateY))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, startZoomRatio, endZoomRatio))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, startZoomRatio, endZoomRatio));
            changeSize.setDuration(300);
            changeSize.setInterpolator(new DecelerateInterpolator());
            changeSize.addListener(new TutorialAnimatorListener(this, toSmall));
            changeSize.start();

            if (toSmall) {
                videoStub.setVisibility(View.GONE);
            }
            zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Does nothing without a video. Entering fullscreen saves the current size in
     * savedVideoParams before switching to MATCH_PARENT. Leaving restores it only if a size was
     * saved, because savedVideoParams starts at 0x0.
     */
    public void setFullscreen(boolean fullscreen1) {
        if (!hasVideo) {
            return;
        }

        fullscreen = fullscreen1;
        if (fullscreen) {
            VideoPlayerManager.getInstance().updateFullscreenIcon(true);

            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            savedVideoParams.width = layoutParams.width;
            savedVideoParams.height = layoutParams.height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(View.GONE);

            vFooterInput.setVisibility(View.GONE);

        } else {

            VideoPlayerManager.getInstance().updateFullscreenIcon(false);

           if (savedVideoParams.height != 0) {
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = savedVideoParams.width;
                layoutParams.height = savedVideoParams.height;
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);

            vFooterInput.setVisibility(View.VISIBLE);

        }

        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        // A positive height below 8 pixels is replaced with 200 dp. MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are not positive, so they are kept.
        if ((layoutParams.height > 0) && (layoutParams.height < 8)) {
            layoutParams.height = SysApplication.instance.dpToPx(200);
        }
        videoLayout.setLayoutParams(layoutParams);

        // The stub always takes the video's width and height, so the space reserved under the
        // header matches the video.
        layoutParams = videoStub.getLayoutParams();
        layoutParams.width = videoLayout.getLayoutParams().width;
        layoutParams.height = videoLayout.getLayoutParams().height;
        videoStub.setLayoutParams(layoutParams);
        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();


        VideoPlayerManager.getInstance().controlBar.requestLayout();
    }

    /**
     * Reads the "source" extra into an acquisition source (deeplink, activity, or organic by
     * default) and removes the extra, so a later call on the same intent finds no "source" extra.
     */
    public final void handleSourceIntent() {
        Intent intent = getIntent();
        AcquisitionSource source = AcquisitionSource.organic;
        if ((intent != null) && intent.hasExtra("source")) {
            String sourceExtra = intent.getStringExtra("source");
            if (AcquisitionSource.deeplink.toString().equals(sourceExtra)) {
                source =AcquisitionSource.deeplink;
            } else if (AcquisitionSource.activity.toString().equals(sourceExtra)) {
                source = AcquisitionSource.activity;
            }

            intent.removeExtra("source");
        }


    }


    // api request
    public void loadMoreComments() {
        // Skips the request while one is in flight or once the data is marked loaded. It also
        // stops and marks everything loaded when there are no comments or when the shown count has
        // reached the post's engagement count. For example, with 24 of 30 comments shown, it asks
        // for 24 more from loadOffset.
        if (isLoadingMore) return;

        if (isDataLoaded) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<FeedComment> topComments = postBean.getTopCommentList();
        int commentSize = topComments == null ? 0 : topComments.size();
        int totalSize = postBean.getEngagementCount();

        if (commentSize == 0 || commentSize >= totalSize) {
            isDataLoaded = true;
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        isLoadingMore = true;
        mSwipeRefreshLayout.setRefreshing(true);

        ApiManager.getInstance().getComments(postBean.getPostId().longValue(),  loadOffset, 24 , false, new TutorialCommentCallback3(this, topComments));
    }

    public void resetTargetComment() {
        targetCommentId = 0;
    }

    /**
     * Creates at most one progress dialog and never while the activity is finishing. Hiding
     * dismisses and drops it only when it is showing; a dialog that exists but is not showing
     * stays in the field, so another show call does not create a new one.
     */
    public void showLoading(boolean show) {
        if (show) {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(progressDialog);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostRequestEvent event) {

        // Only a boost of this post by the current user changes the star count, but the list is
        // redrawn for any BoostRequestEvent.
        if (postBean.getPostId().equals(event.postId)) {
            if (event.userId == SysApplication.userId) {

                int superstarCount = event.starCount;
                setStarCount(superstarCount);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Keeps only the comments that are not yet in the post's top comment list.
    public final List<FeedComment> filterNewComments(List<FeedComment> comments) {
        List<FeedComment> newComments = new ArrayList<>();
        List<FeedComment> topComments = postBean.getTopCommentList();
        for (FeedComment comment : comments) {
            boolean exists = false;
            for (FeedComment topComment : topComments) {
                if (comment.getCommentId().longValue() != 0L && comment.getCommentId().equals(topComment.getCommentId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                newComments.add(comment);
            }
        }
        return newComments;
    }

    /**
     * Returns a new list with at most MIN_COMMENT_DISPLAY leading entries: 35 comments give the
     * first 20, and 5 give all 5.
     */
    public final List<FeedComment> firstComments(List<FeedComment> allComments) {
        List<FeedComment> visibleList = new ArrayList<>();

        int min = Math.min(allComments.size(), MIN_COMMENT_DISPLAY);
        for (int i = 0; i < min; i++) {
            visibleList.add(allComments.get(i));
        }
        return visibleList;
    }



    /**
     * A position of -1 is ignored. The scroll is posted, so it runs after pending layout, and any
     * position outside the adapter's range scrolls to the last item. For example, 50 with 12 items
     * scrolls to 11. A position below -1 also scrolls to the last item.
     */
    public void scrollToPosition(int pos) {
        if (pos == -1) return;

        if ((recyclerView != null) && (adapter != null)) {
            recyclerView.post(() -> {
                int maxIndex = adapter.getItemCount() - 1;
                recyclerView.scrollToItem(( pos < 0) || (pos > maxIndex) ? maxIndex : pos);
                // After 100 ms, if no item is fully visible, the list scrolls so the bottom of the
                // target's boost option meets the top of the comment footer. For example, an
                // option top of 900, a height of 120 and a footer top of 960 scroll the list by
                // 60.
                recyclerView.postDelayed(() -> {
                    int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePos == RecyclerView.NO_POSITION) {  // no item is completely visible.
                        View view = layoutManager.findViewByPosition(pos);
                        if ((view != null) && (vCommentFooter != null)) {
                            View option = view.findViewById(R.id.vBoostOptionLayout);
                            if (option == null) return;   // target item has no boost option layout.

                            int[] optionLocation = new int[2];
                            option.getLocationInWindow(optionLocation);
                            int currentY = optionLocation[1];

                            int[] footerLocation = new int[2];
                            vCommentFooter.getLocationInWindow(footerLocation);
                            int footInput = footerLocation[1];

                            int offsetY = currentY + option.getHeight() - footInput;
                            recyclerView.scrollBy(0, offsetY);
                        }
                    }
                }, 100);
            });
        }
    }

    /**
     * While fullscreen, the new video size is only remembered in savedVideoParams so that leaving
     * fullscreen restores it. Otherwise only the stub height follows the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPair event) {
        // The event carries the width in first and the height in second.
        if (VideoPlayerManager.getInstance().fullscreen) {
            savedVideoParams.width = event.first;
            savedVideoParams.height = event.second;
        } else {
            if (videoStub != null) {
                ViewGroup.LayoutParams param = videoStub.getLayoutParams();
                param.height = event.second;
                videoStub.setLayoutParams(param);
                Logger.FOREST.debug("VideoSizeChangeEvent - height: " + param.height);
            }
        }
    }

    /**
     * The count is formatted by BoostUtils, and the boost button shows as selected only for a
     * count above 0.
     */
    public void setStarCount(int starCount) {
        myStarCountView.setText(BoostUtils.formatSignedCount(starCount, false));
        boostButton.setSelected(starCount > 0);
    }

    /**
     * The static accessors below read or write this instance's fields for code that holds the
     * activity; each setter returns the value it stored.
     */
    public static TutorialCommentAdapter getAdapter(TutorialCommentActivity target) {
        return target.adapter;
    }

    public static LinearLayoutManager getLayoutManager(TutorialCommentActivity target) {
        return target.layoutManager;
    }

    public static boolean setLoadingMore(TutorialCommentActivity target, boolean value) {
        target.isLoadingMore = value;
        return value;
    }

    public static AnimatorSet setZoomAnimator(TutorialCommentActivity target, AnimatorSet value) {
        target.changeSize = value;
        return value;
    }
}
