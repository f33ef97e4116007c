/*
 * Drives a guided first-use screen for one feed post: it finds the post id from the launching
 * intent, shows the post's media, caption, top three comments and top three superstar fans, and
 * then switches from a welcome prompt to a comment prompt when the user taps the post. The post is
 * taken from the shared post view model when cached; otherwise onResume starts an API load with a
 * callback that holds this activity. State only moves from WELCOME to COMMENT, and the back key
 * acts only in COMMENT. Listener and callback objects are built with this activity, and the static
 * helpers at the end give them access to its fields and methods. An EventBus subscription, held
 * from onCreate to onDestroy, re-fetches the user's boosts after a login succeeds.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.session.EventBuilder;
import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.HeaderActivity;
import app.feed.LineLimitTextWatcher;
import app.feed.TutorialActivityAnimEndListener;
import app.feed.TutorialBoostCallback;
import app.feed.TutorialBoostCompleteListener;
import app.feed.TutorialBoostListener;
import app.feed.TutorialBoostListener2;
import app.feed.TutorialCommentCallback;
import app.feed.TutorialFinishListener;
import app.feed.TutorialFirstBoostListener;
import app.feed.TutorialImageLoadListener;
import app.feed.TutorialLoadCallback;
import app.feed.TutorialHideAnimListener;
import app.dalbevia.sys.ActionCallback;
import app.model.ActionRef;
import app.official.download.OfficialAppImages;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import app.player.control.VideoPlayerManager;
import app.account.login.BoostUtils;
import app.account.login.ScreenSizeHelper;
import app.account.login.SuperstarBoost;
import app.fan.mention.InputHelper;
import app.feed.task.CommentSendTask;
import app.feed.task.CommentType;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;
import io.swagger.client.member.model.MembershipUserPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for the tutorial post page; it handles its own clicks through onClick rather than
 * separate listener objects.
 */
public class TutorialActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Screen-size helper and image loader are taken from application-wide instances in the
     * constructor, so they exist before onCreate runs.
     */
    public ScreenSizeHelper preferences;
    public ImageLoader imageLoader;

    /**
     * WELCOME is the starting state; COMMENT is entered on the first tap of the post, and
     * onBackPressed and onResume branch on it.
     */
    private static enum ViewState {
        WELCOME, COMMENT
    }

    @BindView(R.id.image_layout) public RelativeLayout mainImageLayout;
    @BindView(R.id.image) public SimpleDraweeView mainImage;
    @BindView(R.id.video_layout) public AspectRatioFrameLayout videoLayout;
    @BindView(R.id.tutorial_loading_view) public ProgressBar imageProgressBar;
    @BindView(R.id.author_name) public TextView tvAuthorName;
    @BindView(R.id.artist_label) public ImageView ivArtistBadge;
    @BindView(R.id.avatar) public ImageView ivArtistAvatar;
    @BindView(R.id.post_time) public TextView tvPostTime;
    @BindView(R.id.caption) public TextView tvArticle;
    @BindView(R.id.comment_count) public TextView tvCommentCount;
    /**
     * Three one-line comment slots; initData puts the last entry of the top-comment list in slot
     * 1, so the list is shown from its end backward.
     */
    @BindView(R.id.comment_label) public TextView tvComment1;
    @BindView(R.id.icon) public ImageView ivSticker1;
    @BindView(R.id.icon2) public ImageView ivSticker2;
    @BindView(R.id.icon3) public ImageView ivSticker3;
    @BindView(R.id.comment_label2) public TextView tvComment2;
    @BindView(R.id.comment_label3) public TextView tvComment3;
    @BindView(R.id.star_count) public TextView tvStarCount;
    @BindView(R.id.see_starboard_arrow) public ImageView ivSeeStarBoard;
    /**
     * Three fan slots, filled by updateFanStars from the first three superstar entries in list
     * order.
     */
    @BindView(R.id.fan_1) public View vFan1;
    @BindView(R.id.fan_1_avatar) public ImageView ivFanAvatar1;
    @BindView(R.id.fan_1_super_fan) public ImageView ivFanBadge1;
    @BindView(R.id.fan_1_nickname) public TextView tvFanStar1;
    @BindView(R.id.fan_2) public View vFan2;
    @BindView(R.id.fan_2_avatar) public ImageView ivFanAvatar2;
    @BindView(R.id.fan_2_super_fan) public ImageView ivFanBadge2;
    @BindView(R.id.fan_2_nickname) public TextView tvFanStar2;
    @BindView(R.id.fan_3) public View vFan3;
    @BindView(R.id.fan_3_avatar) public ImageView ivFanAvatar3;
    @BindView(R.id.fan_3_super_fan) public ImageView ivFanBadge3;
    @BindView(R.id.fan_3_nickname) public TextView tvFanStar3;

    /**
     * The current user's own star count, star icon, avatar and super-fan badge, set through
     * updateMyAvatar and the two star-count methods.
     */
    @BindView(R.id.my_value) public TextView tvMyStar;
    @BindView(R.id.my_icon) public ImageView ivStar;
    @BindView(R.id.my_avatar) public ImageView ivMyAvatar;
    @BindView(R.id.my_super_fan) public ImageView ivMyBadge;
    @BindView(R.id.share) public ImageView ivShare;
    @BindView(R.id.welcome_title) public TextView tvWelcomeTitle;
    @BindView(R.id.welcome_text) public TextView tvWelcome;
    /**
     * Label that bobs up and down through animateTapHereUp and animateTapHereDown, and is hidden
     * once the COMMENT state starts.
     */
    @BindView(R.id.tap_here_down_up) public TextView tvTapHere;
    /*
     * Comment layout
     */
    @BindView(R.id.comment_layout) public ConstraintLayout commentLayout;
    /**
     * Comment input; its filters, watcher and send handler are only set when onClick enters the
     * COMMENT state.
     */
    @BindView(R.id.edit_text) public EditText editText;
    @BindView(R.id.send_btn) public ImageView sendButton;

    public ImageView torbetroButton;

    /**
     * mainImageOptions is also used for comment stickers; avatarOptions adds rounded display for
     * all avatar images.
     */
    public DisplayImageOptions mainImageOptions, avatarOptions;

    /**
     * Hidden fan ids read once at construction; bindCommentSlot masks the text of any top comment
     * whose author id is in this set.
     */
    public Set<Long> blockedUserIds;

    /**
     * Read from the intent in onCreate and cleared the first time the window gains focus, so the
     * explain popup opens at most once.
     */
    public boolean showSuperstarExplain;

    /**
     * Runs before onCreate, so only application-level objects are used here; views are not bound
     * yet.
     */
    public TutorialActivity() {
        super();
        preferences = SysApplication.instance.getScreenSizeHelper();
        imageLoader = ImageLoader.getInstance();
        state = ViewState.WELCOME;
        blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
    }

    // =========================================================================
    // Override methods
    // =========================================================================

    public FeedPostBean post;
    /**
     * Must be at least 1 once onCreate gets past its checks; it is used for the fallback API load
     * and to filter view-model updates.
     */
    public long postId;
    /**
     * Non-null only while a dialog made by showLoading may be on screen; it is reset to null when
     * dismissed.
     */
    public ProgressDialog loadingDialog;
    /**
     * Action waiting for a login; it is dropped on loginFail and, in clearPendingTask, run once
     * and then cleared.
     */
    public ActionCallback pendingTask;
    /**
     * Kept so a popup that is still showing is reused, and so onDestroy can dismiss it before the
     * window goes away.
     */
    public PopupWindow superstarPopup;
    /**
     * Lazily filled by getMySuperstar from the application cache, or created there.
     */
    public SuperStarBean mySuperstar;

    public ViewState state;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        initImageOptions();

        setHeaderTitle(R.string.menu_notzz);

        Intent intent = getIntent();
        // Worked case: with no "postId" extra the value is 0, so the older "notzzId" key is tried;
        // if that gives 42 the screen continues, and if it also gives 0 the activity finishes.
        this.postId = intent.getLongExtra("postId", 0);
        if (postId < 1) {
            // for compatibility
            Logger.FOREST.warn("postId: " + postId);
            this.postId = intent.getLongExtra("notzzId", 0);
        }
        if (postId < 1) {
            Logger.FOREST.warn("postId: " + postId);
            // invalid post id, exit.
            finish();
            // Returning here keeps the rest of setup from binding views and registering with
            // EventBus for an activity that is already finishing.
            return;
        }

        // The observer passes each new current post to updatePost, which keeps only posts with
        // this postId; findPost gives the first value and may be null, in which case onResume
        // loads the post.
        SysApplication.instance.getPostViewModel().getCurrentPostLiveData().observe(this, post -> updatePost(post));
        this.post = SysApplication.instance.getPostViewModel().findPost(postId);
        this.showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);

        // Binding has to happen before any @BindView field is touched; the RTL rotation and sizing
        // below depend on it.
        ButterKnife.bind(this);

        // In right-to-left layouts the send arrow is turned 180 degrees so it points along the
        // reading direction.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }

        // The media area is square, sized to the smaller screen side; a 1080 by 1920 screen gives
        // a 1080 by 1080 image.
        int imageSize = SysApplication.instance.getMinScreenDimension();
        preferences.applySize(mainImageLayout, imageSize, imageSize);
        preferences.applySize(mainImage, imageSize, imageSize);

        OfficialAppImages.instance.displayRoundedImage(this, ivArtistAvatar);

        // When app config hides other fans' superstar numbers, the star icons and count labels of
        // all three fan slots are removed from layout.
        if (AppHelper.appConfig.getFeed().isHideOtherFansSuperstarNumber()) {
            findViewById(R.id.star_1).setVisibility(View.GONE);
            findViewById(R.id.star_2).setVisibility(View.GONE);
            findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register - onViewCreated()");
        }

        // The header and starboard sections of the shared layout are not part of the tutorial and
        // are removed.
        findViewById(R.id.header_layout).setVisibility(View.GONE);
        findViewById(R.id.starboard).setVisibility(View.GONE);

        // The caption is cut at three lines and each comment at one, with an ellipsis at the end
        // of the cut text.
        tvArticle.setMaxLines(3);
        tvComment1.setMaxLines(1);
        tvComment2.setMaxLines(1);
        tvComment3.setMaxLines(1);
        tvArticle.setEllipsize(TextUtils.TruncateAt.END);
        tvComment1.setEllipsize(TextUtils.TruncateAt.END);
        tvComment2.setEllipsize(TextUtils.TruncateAt.END);
        tvComment3.setEllipsize(TextUtils.TruncateAt.END);

        // Tutorial
        String artistName = OfficialAppImages.instance.getArtistName(this);
        tvWelcomeTitle.setText(getString(R.string.TutorialWelcomeTextArtist, artistName));

        // Starts the label animation by moving it 25 px up; animateTapHereDown moves it back down
        // by the same amount.
        animateTapHereUp();
    }

    /**
     * Dismissing the popup and the loading dialog before the window is destroyed keeps them from
     * outliving the activity; the fields are nulled so later calls see no dialog.
     */
    @Override public void onDestroy() {
        if (superstarPopup != null) {
            superstarPopup.dismiss();
            superstarPopup = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister - onDestroyView()");
        }
        super.onDestroy();
    }

    /**
     * super is not called, so in the WELCOME state a back press does nothing; in COMMENT it asks
     * for confirmation and hands the yes choice to TutorialFinishListener.
     */
    @Override public void onBackPressed() {
        if (state == ViewState.COMMENT) {
            BoostUtils.showTwoButtonDialogColored(this, "", getString(R.string.TutorialExitText),
                    getString(R.string.cancel).toUpperCase(),
                    getString(R.string.yes).toUpperCase(), getResources().getColor(R.color.tutorial_main_color),
                    new TutorialFinishListener(this));
        }
    }

    // =========================================================================
    // Override methods for Listener
    // =========================================================================

    @Override public void onClick(View v) {
        // Taps are ignored until the post has been found or loaded, since the send handler reads
        // the post id.
        if (post == null) {
            return;
        }

        // Any of these areas switches the screen to COMMENT: the prompt text changes, the tap
        // label hides and the comment layout, input and keyboard are set up.
        switch (v.getId()) {
            case R.id.video_layout:
            case R.id.notzz_image_layout:
            case R.id.caption:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
                state = ViewState.COMMENT;
                tvWelcomeTitle.setText(R.string.TutorialCommentTitle);
                tvWelcome.setText(R.string.TutorialCommentText);
                tvTapHere.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);
                editText.addTextChangedListener(new LineLimitTextWatcher(this));
                // Send handler: whitespace-only input does nothing; otherwise the keyboard closes,
                // blank lines are reduced, the comment is sent and the input is cleared.
                sendButton.setOnClickListener(view -> {
                    String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        {
                            // The keyboard is hidden through the view that holds focus, since
                            // hideSoftInputFromWindow needs a window token.
                            View focused = this.getCurrentFocus();
                            if (focused != null) {
                                Object imm = this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm instanceof InputMethodManager) {
                                    ((InputMethodManager) imm).hideSoftInputFromWindow(focused.getWindowToken(), 0);
                                }
                            }
                        }

                        // collapse runs of blank lines
                        for (; text.contains("\n\n\n"); ) text = text.replace("\n\n\n", "\n\n");
                        // The tagged HTML form goes to execute, while the plain text goes to the
                        // task and to TutorialCommentCallback; after the loop above four newlines
                        // become three and then two.
                        String html = InputHelper.getInstance().buildTaggingData(text).toString();
                        long postId = post.getPostId();
                        CommentType commentType = CommentType.Message;
                        // checkNetworkAndToast(true) shows a toast when offline; the analytics
                        // event and the input clearing below still run even when no task is
                        // started.
                        if (SysApplication.instance.checkNetworkAndToast(true) && postId > 0) {
                            showLoading(true);
                            CommentSendTask task = new CommentSendTask(postId, commentType, text, new TutorialCommentCallback(this, text));
                            task.execute(html);
                        }
                        EventBuilder eventBuilder = new EventBuilder();
                        eventBuilder.withPostIdValue(post.getPostId());
                        eventBuilder.withParam("mentions", InputHelper.getInstance().getMentionData());
                        SysApplication.instance.getAmplitude().track("TutorialCommentInputSendTap", eventBuilder);
                        // The mention helper is cleared together with the text so the next comment
                        // starts without leftover mention data.
                        editText.setText("");
                        InputHelper.getInstance().clear();
                    }
                });
                // Non-artist users are limited to 500 characters; artist users get no length
                // filter here.
                if (!SysApplication.instance.isArtistUser()) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(500);
                    editText.setFilters(filters);
                }
                editText.requestFocus();
                // auto show keyboard
                Object imm = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm instanceof InputMethodManager) {
                    ((InputMethodManager) imm).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Attaches the mention helper to the comment input so mentions typed there are
                // collected for buildTaggingData and getMentionData.
                InputHelper.getInstance().attach(this, editText, null, 0, 2);
                break;
        }
    }

    /**
     * Delivered on the main thread, so the callbacks it starts may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(ActionRef data) {
        Logger.FOREST.debug("onAfterLoginEvent");

        switch (data.action) {
            // After a successful login the user's boosts on this post are fetched again, since the
            // previous values belonged to a logged-out state.
            case loginSuccess: {
                if (post != null) {
                    SysApplication.instance.broadcastNotifyEnabled(true);
                    ApiManager.getInstance().getMeBoosts(post.getPostId(), new TutorialBoostCallback(this));
                }
                break;
            }
            case loginFail: {
                // A failed login drops the deferred action so it never runs later.
                pendingTask = null;
                break;
            }
        }
    }

    /**
     * Leaves the video channel and pushes the current post to the view model, so other screens see
     * the version last shown here.
     */
    @Override public void onPause() {
        VideoPlayerManager instance = VideoPlayerManager.getInstance();
        if (instance != null) {
            instance.unsubscribeChannel();
        }
        if (post != null) {
            SysApplication.instance.getPostViewModel().selectPost(post);
        }
        super.onPause();
    }

    /**
     * A missing post is loaded with a blocking dialog; a known post is drawn at once. The welcome
     * page view is tracked on every resume while still in WELCOME.
     */
    @Override public void onResume() {
        super.onResume();

        if (post == null) {
            Logger.FOREST.warn("feedbean == null");
            showLoading(true);
            ApiManager.getInstance().getPost(postId, new TutorialLoadCallback(this));
        }
        else {
            initData();
        }

        // Tutorial
        if (state == ViewState.WELCOME) {
            SysApplication.instance.getAmplitude().track("TutorialWelcomePV");
        }
    }

    /**
     * The flag is cleared before the popup is built so later focus changes do not open it again; a
     * click in the explain popup opens the superstar popup.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && showSuperstarExplain) {
            showSuperstarExplain = false;
            SysApplication.instance.setFirstLikeNotice(false);
            BoostUtils.createBoostExplainPopup(this, v -> showSuperstarPopup());
        }
    }

    /**
     * Reverses animateTapHereUp by moving the label 25 px down, with TutorialHideAnimListener
     * receiving the end of the animation.
     */
    public static void animateTapHereDown(TutorialActivity activity) {
        activity.tvTapHere.animate()
                .translationYBy(25)
                .setDuration(300)
                .setListener(new TutorialHideAnimListener(activity));
    }

    /**
     * Needs a non-null post; an empty superstar list is passed on as is, which updateFanStars
     * treats the same as null.
     */
    public static void refreshStarViews(TutorialActivity activity) {
        activity.tvStarCount.setText(String.valueOf(activity.post.getSuperstarCount()));
        activity.updateFanStars(activity.post.getSuperStarList());
        activity.updateMyStarCount(activity.post.getMe() != null ? activity.post.getMe().getBoosted() : 0);
    }

    /**
     * The pending task (the action the user asked for before logging in) runs once, then the
     * reference is cleared, as NotzzSinglePageActivity.runPendingCallback does.
     */
    public static void clearPendingTask(TutorialActivity activity) {
        ActionCallback pendingTask = activity.pendingTask;
        if (pendingTask != null) {
            pendingTask.run();
            activity.pendingTask = null;
        }
    }

    /**
     * Linear scan of the top comments; ids are compared with equals, so two Long values match by
     * value even above the small boxed-value range.
     */
    public static boolean hasComment(TutorialActivity activity, Long commentId) {
        for (FeedComment comment : activity.post.getTopCommentList()) {
            if (comment.getCommentId().equals(commentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Main images are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4, with the post icon shown while loading and on failure.
     */
    public void initImageOptions() {
        DisplayImageOptions.Builder advancedBuilder = new DisplayImageOptions.Builder();
        advancedBuilder.cacheInMemory(false);
        advancedBuilder.cacheOnDisk(true);
        advancedBuilder.considerExifParams(true);
        advancedBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        advancedBuilder.showImageOnFail(R.drawable.notzz_icon);
        advancedBuilder.showImageOnLoading(R.drawable.notzz_icon);
        mainImageOptions = advancedBuilder.build();

        // A new builder is used so avatar options do not take over the placeholder icons; the
        // rounding radius of 360 px makes typical avatar sizes display as circles.
        advancedBuilder = new DisplayImageOptions.Builder();
        advancedBuilder.displayer(new RoundedBitmapDisplayer(360));
        advancedBuilder.cacheInMemory(false);
        advancedBuilder.cacheOnDisk(true);
        advancedBuilder.considerExifParams(true);
        advancedBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        avatarOptions = advancedBuilder.build();
    }

    /**
     * Needs a non-null post; it redraws every post-bound view, so it may be called again after a
     * reload.
     */
    public final void initData() {
        Logger.FOREST.debug("initData(): " + post);

        // For video and live posts the artist photo is shown in place of media, and the video
        // layout stays hidden in both cases.
        boolean isVideo = post.getPostType() == FeedPost.PostTypeEnum.VIDEO
                || post.getPostType() == FeedPost.PostTypeEnum.LIVE;

        videoLayout.setVisibility(View.GONE);
        ivArtistBadge.setVisibility(post.getSubscriberOnly() ? View.VISIBLE : View.GONE);
        // set media
        String url = post.getMultimedia() != null ? post.getMultimedia().getMediaPhotoUrl() : "";
        if (!isVideo) {
            imageLoader.displayImage(url, mainImage, mainImageOptions, new TutorialImageLoadListener(this));

        } else {
            OfficialAppImages.instance.loadArtistPhoto(this, mainImage);
        }

        // An empty list is passed as null, which hides the starboard arrow and all three fan
        // slots.
        updateFanStars(post.getSuperStarList().isEmpty() ? null : post.getSuperStarList());
        updateMyAvatar(post.getMe() != null ? post.getMe().getBoosted() : 0);

        String artistName = OfficialAppImages.instance.getArtistName(this);
        tvAuthorName.setText(artistName);
        // The subscriber-only prefix is added only to the name inside the caption; the author
        // label above was already set without it.
        artistName = post.getSubscriberOnly() ? artistName + " " + getString(R.string.FeedSuperArticlePrefix) : artistName;
        String message = post.getContext() != null ? post.getContext().getMessage() : "";
        Map macroArguments = post.getContext() != null ? post.getContext().getMacroArguments() : null;
        tvArticle.setText(InputHelper.getInstance().buildMessage(artistName, message, macroArguments, null));
        if (post.getPinned()) {
            tvPostTime.setText(R.string.PinnedPostTimestamp);
        } else {
            // Non-pinned posts show an age relative to the current clock, worked out from the
            // post's creation time in milliseconds.
            tvPostTime.setText(BoostUtils.formatTimeAgoFlag(System.currentTimeMillis(), post.getCreatedAt().getMillis(), false));
        }

        List<FeedComment> topComments = post.getTopComments();
        int commentCount = post.getEngagementCount();
        tvCommentCount.setText(String.valueOf(commentCount));
        // A first comment with id 0 is removed from the post's own list, so [0, 11, 12] becomes
        // [11, 12] before the slots are filled.
        if (topComments != null && topComments.size() > 0 && topComments.get(0).getCommentId().longValue() == 0) {
            topComments.remove(0);
        }
        // Worked case: with topCount 2 and list [a, b], slot 1 gets b, slot 2 gets a and slot 3 is
        // hidden.
        int topCount = topComments != null ? topComments.size() : 0;
        bindCommentSlot(tvComment1, ivSticker1, topCount > 0 ? topComments.get(topCount - 1) : null);
        bindCommentSlot(tvComment2, ivSticker2, topCount > 1 ? topComments.get(topCount - 2) : null);
        bindCommentSlot(tvComment3, ivSticker3, topCount > 2 ? topComments.get(topCount - 3) : null);

        // star
        tvStarCount.setText(String.valueOf(post.getSuperstarCount()));

        // The share icon appears only when the post has a shared URL.
        ivShare.setVisibility(TextUtils.isEmpty(post.getSharedUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the user's own icon, the super-fan badge from app state and the given boosted count.
     */
    public void updateMyAvatar(int currentCount) {
        String myIcon = SysApplication.instance.getMyIcon();
        imageLoader.displayImage(myIcon, ivMyAvatar, avatarOptions);

        ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE : View.GONE);
        showMyStarCount(currentCount);
    }

    /**
     * Negative counts are shown as 0; a count of -3 shows "0" with the star icon not selected,
     * while any count above 0 selects it.
     */
    public void updateMyStarCount(int superstarCount) {
        if (superstarCount < 0) {
            superstarCount = 0;
        }
        tvMyStar.setText(BoostUtils.formatCount(superstarCount));

        ivStar.setSelected(superstarCount > 0);
    }

    /**
     * Same clamping and selection as updateMyStarCount; updateMyAvatar goes through this one.
     */
    public void showMyStarCount(int superstarCount) {
        if (superstarCount < 0) {
            superstarCount = 0;
        }
        tvMyStar.setText(BoostUtils.formatCount(superstarCount));

        ivStar.setSelected(superstarCount > 0);
    }

    /**
     * Slots beyond the list size are hidden; a list of one fan shows slot 1 and hides slots 2 and
     * 3.
     */
    public void updateFanStars(List<SuperStarBean> list) {
        int size = list == null ? 0 : list.size();

        ivSeeStarBoard.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        bindFanSlot(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, size > 0 ? list.get(0) : null);
        bindFanSlot(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, size > 1 ? list.get(1) : null);
        bindFanSlot(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, size > 2 ? list.get(2) : null);
    }

    public final void bindFanSlot(View view, ImageView ivFanAvatar, ImageView ivFanBadge, TextView tvFanName,
                                  SuperStarBean bean) {
        // A null bean hides the whole slot, including its avatar and count.
        if (bean == null) {
            view.setVisibility(View.GONE);
            return;
        }

        String userIcon = bean.getUserIcon();
        long userId = bean.userId;
        // For the current user's own entry the local icon is shown; ids of 0 or below never match,
        // even when the current user id is also 0.
        if (userId > 0 && userId == SysApplication.userId) {
            userIcon = SysApplication.instance.getMyIcon();
        }
        imageLoader.displayImage(userIcon, ivFanAvatar, avatarOptions);

        tvFanName.setText(BoostUtils.formatCount(bean.starCount));

        // The badge follows canAccessPremium for the fan's super-fan flag and user id.
        ivFanBadge.setVisibility(BoostUtils.canAccessPremium(bean.superFan, userId) ? View.VISIBLE : View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    public final void bindCommentSlot(TextView textView, ImageView ivCommentSticker, FeedComment comment) {
        // A missing comment or a comment without an author hides both the text and the sticker of
        // the slot.
        if (comment == null || comment.getAuthor() == null) {
            textView.setVisibility(View.GONE);
            ivCommentSticker.setVisibility(View.GONE);
            return;
        }

        FeedStarUser author = comment.getAuthor();
        long userId = author.getUserId();
        // not show content if blocked
        if (blockedUserIds.contains(userId)) {
            ivCommentSticker.setVisibility(View.GONE);
            textView.setText(BoostUtils.buildStyledMessage(author.getDisplayName(), "\uD83D\uDEAB"));

        } else {
            Map macroArguments = comment.getContext() != null ? comment.getContext().getMacroArguments() : null;
            String torbetroId = "";
            if (macroArguments != null) {
                // Each macro argument of type STICKER sets the sticker id; if several are present,
                // the last one the map iteration reaches is used.
                for (Iterator iterator = macroArguments.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Map argument = (Map) entry.getValue();
                    if (argument != null && String.valueOf(argument.get("type")).equals("STICKER")) {
                        torbetroId = String.valueOf(argument.get("value"));
                    }
                }
            }
            String displayName = BoostUtils.resolveDisplayName(author.getArtist(), userId, author.getDisplayName());
            // A sticker that is an image resource is shown with only the author name as text;
            // otherwise the message is built with its macro arguments.
            if (BoostUtils.isImageResource(torbetroId)) {
                ivCommentSticker.setVisibility(View.VISIBLE);
                String torbetro = BoostUtils.resolveTorbetroPath(torbetroId);
                imageLoader.displayImage(torbetro, ivCommentSticker, mainImageOptions);
                textView.setText(BoostUtils.buildStyledMessage(displayName, null));
            } else {
                ivCommentSticker.setVisibility(View.GONE);
                String commentText = comment.getContext() != null ? comment.getContext().getMessage() : "";
                textView.setText(InputHelper.getInstance().buildMessage(displayName, commentText, macroArguments, null));
            }
        }

        // Reached in both the hidden and normal cases, so a slot hidden by an earlier bind is
        // shown again.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts with another id are ignored; a null update puts this activity's post back into the
     * view model as the selected post.
     */
    public final void updatePost(FeedPostBean post) {
        if (post != null && post.getPostId().equals(postId)) {
            this.post = post;
        } else if (post == null) {
            SysApplication.instance.getPostViewModel().selectPost(this.post);
        }
    }

    /**
     * Moves the label 25 px up over 300 ms, with TutorialActivityAnimEndListener receiving the end
     * of the animation.
     */
    public final void animateTapHereUp() {
        tvTapHere.animate()
                .translationYBy(-25)
                .setDuration(300)
                .setListener(new TutorialActivityAnimEndListener(this));
    }

    /**
     * Builds or reuses the boost popup, links it to the user's cached superstar bean for this post
     * and shows it at the bottom of the screen.
     */
    public final void showSuperstarPopup() {
        if (post == null) {
            return;
        }

        // A popup is built again unless one is already showing, so a dismissed popup is never
        // reused.
        if (superstarPopup == null || !superstarPopup.isShowing()) {
            superstarPopup = BoostUtils.createBoostOptionPopup(this);
        }

        int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
        int top1Stars = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(post), SysApplication.userId, currentCount);
        int boostBonusPercent = BoostUtils.getBoostPercent();
        SuperstarBoost boost = SuperstarBoost.getInstance();
        // get or create bean
        long postId = post.getPostId();
        // The bean is looked up under key 0, the post id and the user id, and created and stored
        // under the same key when absent, so getMySuperstar finds the same object.
        SuperStarBean bean = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
        if (bean == null) {
            bean = new SuperStarBean();
            bean.postId = postId;
            bean.userId = SysApplication.userId;
            bean.loadSelfProfile();
            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, bean);
        }
        // The bean count is set from the post's boosted value, which getMySuperstar may have
        // raised earlier.
        bean.starCount = currentCount;
        // The top-1 listener is given only when top1Stars is above 0, and the bonus listener only
        // when the bonus percent is above 0.
        boost.bindPopupButtons(this, bean, superstarPopup, top1Stars,
                top1Stars > 0 ? new TutorialBoostCompleteListener(this) : null, boostBonusPercent, boostBonusPercent > 0 ? new TutorialBoostListener2(this) : null, new TutorialFirstBoostListener(this));
        View parent = superstarPopup.getContentView();
        superstarPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A dialog is created only when none exists, so repeated show calls do not stack dialogs;
     * hiding acts only on a dialog that is still showing.
     */
    public final void showLoading(boolean isShown) {
        if (isShown) {
            if (loadingDialog == null) {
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
     * Sends the preference FEED_TUTORIAL_COUNT with value 1; the null callback means the result is
     * not handled here.
     */
    public final void markTutorialSeen() {
        List<MembershipUserPreference> dataList = new ArrayList<>();

        MembershipUserPreference tutorialCount = new MembershipUserPreference();
        tutorialCount.setPreferenceKey("FEED_TUTORIAL_COUNT");
        tutorialCount.setPreferenceValue(1);
        dataList.add(tutorialCount);
        ApiManager.getInstance().getMemberClient().updateUserPreferences(dataList, null);
    }

    /**
     * Needs a non-null post; it brings the cached bean and the post's boosted count to the larger
     * of the two.
     */
    public SuperStarBean getMySuperstar() {
        Logger.FOREST.verbose("getMySuperstar(): " + mySuperstar);

        long postId = post.getPostId();
        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
            Logger.FOREST.verbose("getMySuperstar() - cache: " + mySuperstar);
        }

        if (mySuperstar == null) {
            SuperStarBean bean = new SuperStarBean();
            bean.postId = postId;
            bean.userId = SysApplication.userId;
            int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
            bean.starCount = currentCount;

            bean.loadSelfProfile();
            mySuperstar = bean;// update bean
            Logger.FOREST.verbose("getMySuperstar() - create: " + mySuperstar);

            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, mySuperstar);

        } else {
            // update bean count for local cache, only increase count
            int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
            // Worked case: cache 2 and server 4 sets the cache to 4; cache 5 and server 3 sets the
            // post's boosted value to 5, and only when the post has its own me data.
            int superstarCount = mySuperstar.starCount;
            if (superstarCount < currentCount) {
                mySuperstar.starCount = currentCount;
                Logger.FOREST.verbose("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }
            else if (superstarCount > currentCount && post.getMe() != null) {
                post.getMe().setBoosted(superstarCount);
                Logger.FOREST.verbose("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }
        }

        return mySuperstar;
    }

    /**
     * Each call asks the boost API for exactly one star for the given bean.
     */
    public final void sendSuperstarBoost(SuperStarBean bean) {
        SuperstarBoost boost = SuperstarBoost.getInstance();
        boost.callBoostApi(bean, 1, new TutorialBoostListener(this, bean));
    }

    // a comment id of 0 marks a comment that has not been stored on the server yet
    public final boolean isLocalComment(FeedComment comment) {
        // The comment id must not be null, since unboxing a null Long throws.
        return comment.getCommentId().longValue() == 0;
    }

    /**
     * Static bridges below let objects that hold this activity reach its members; each one only
     * forwards the call or the field.
     */
    public static void invokeInitData(TutorialActivity target) {
        target.initData();
    }

    public static void invokeMarkTutorialSeen(TutorialActivity target) {
        target.markTutorialSeen();
    }

    public static void invokeSendSuperstarBoost(TutorialActivity target, SuperStarBean bean) {
        target.sendSuperstarBoost(bean);
    }

    public static void invokeShowLoading(TutorialActivity target, boolean isShown) {
        target.showLoading(isShown);
    }

    /**
     * Replaces the post field and returns the same value; it does not update the view model or
     * redraw the views.
     */
    public static FeedPostBean setPost(TutorialActivity target, FeedPostBean value) {
        target.post = value;
        return value;
    }

    public static FeedPostBean readPost(TutorialActivity target) {
        return target.post;
    }

    public static long readPostId(TutorialActivity target) {
        return target.postId;
    }

    /**
     * Only opens the superstar popup again, which rereads the post's current boost counts.
     */
    public static void refreshCredits(TutorialActivity target) {
        target.showSuperstarPopup();
    }

    public static void startTapHereAnimation(TutorialActivity target) {
        target.animateTapHereUp();
    }

    /**
     * Forwards to isLocalComment, so a comment with id 0 counts as a placeholder.
     */
    public static boolean checkPlaceholderComment(TutorialActivity target, FeedComment comment) {
        return target.isLocalComment(comment);
    }
}
