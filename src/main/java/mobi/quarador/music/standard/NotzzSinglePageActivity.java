/*
 * Shows one feed post on its own screen. It takes a post id from the launching intent, gets the
 * post from a shared view model or fetches it, and binds the post's media, caption, starboard,
 * comments and link button into the layout. Most user actions go through runWithLoginCheck and
 * runGuardedAction. These hold the action in the callback field until login finishes, and send
 * free users to another page when the post is subscriber-only. Boosting starts from a media double
 * tap or a star tap and goes through boostPost, which either calls the first-boost API or opens
 * the boost popup built by showShareSheet. Static helpers let the separate callback and listener
 * classes read and change the activity's post, loading flag, popup and pending callback.
 */
package mobi.quarador.music.standard;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import api.callback.ApiManager;

import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.account.login.Translator;
import util.text.StringUtil;
import app.delay.DelayTask;
import app.feed.DeletePostTask;
import app.feed.HeaderActivity;
import app.feed.NotzzBoostCallback;
import app.feed.NotzzSinglePageBoostListener;
import app.feed.NotzzSinglePageLoadCallback;
import app.feed.NotzzSinglePageZoomListener;
import app.feed.SinglePageBoostCompleteListener;
import app.feed.SinglePageBoostMenuListener;
import app.feed.SinglePageFirstBoostListener;
import app.feed.SinglePageRefreshCallback;
import app.dalbevia.sys.ActionCallback;
import app.dalbevia.ui.FeedBinder;
import app.dalbevia.ui.ToastClickListener;
import app.log.Logger;
import app.model.ActionType;
import app.model.ActionRef;
import app.official.download.OfficialAppImages;
import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerManager;
import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.BoardPosition;
import app.session.EventBuilder;
import app.ui.widget.ParamMap;
import com.widget.zoom.LikeAnimation;

import quarador.android.a541.R;

import model.feed.FeedPostBean;
import model.feed.SuperStarBean;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the swipe-refresh and click listener interfaces itself, so onRefresh reloads the post
 * and onClick picks its action by the tapped view's id.
 */
public class NotzzSinglePageActivity extends HeaderActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Post on screen; null until findPost returns it or bindPost accepts one. onClick,
     * showShareSheet and confirmDeletePost check it for null, but onMediaTap, boostPost and
     * refreshStarCounts use it directly, so they need a bound post.
     */
    public FeedPostBean feedPost;
    /**
     * After onCreate passes its checks this is at least 1, and bindPost ignores any post whose id
     * differs from it.
     */
    public long postId;
    /**
     * Set by refreshPost so that only one getPost request starts at a time; the other writer in
     * this class is the static setLoading.
     */
    public boolean isLoading;
    /**
     * Read from the intent extra and cleared on first window focus, so the boost explanation
     * appears at most once per activity instance.
     */
    public boolean showSuperstarExplain;
    /**
     * True during the 250 ms after a first media tap; onMediaTap uses it to tell a single tap from
     * a double tap.
     */
    public boolean doubleTapPending;
    /**
     * Single slot for an action to run after login. runPendingCallback runs and clears it, a
     * loginFail event drops it, and each new setCallback call replaces any earlier value.
     */
    public ActionCallback callback;

    /**
     * Created lazily by setProgressVisible and reset to null when it is hidden or the activity is
     * destroyed.
     */
    public ProgressDialog progressDialog;
    /**
     * The view fields from here to the popup are used without null checks, so they must be
     * assigned before bindPost or refreshPost runs.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout rlMediaContent;
    public ImageView ivArtistBadge;
    public ImageView ivDalbeViaBadge;
    public ImageView ivArtistAvatar;
    public TextView tvAuthorName;
    public TextView tvArticle;
    public LinearLayout linearComment;
    public TextView tvCommentCount;
    public TextView translateTextView;
    public ProgressBar pbTranslate;
    public TextView tvPostTime;
    public TextView tvGo;
    public TextView tvStarCount;
    public ImageView ivShare;
    public LinearLayout starboard;
    public ImageView ivMyAvatar;
    public ImageView ivMyBadge;
    public TextView tvMyStar;
    public ImageView ivStar;
    /**
     * Boost option popup; showShareSheet reuses it while it is showing and builds a new one
     * otherwise, and onDestroy dismisses it.
     */
    public PopupWindow popupWindow;

    /**
     * These three are set only when bindPost binds a video post, and stay null for image posts.
     */
    public AspectRatioFrameLayout videoLayout;
    public SimpleDraweeView videoThumbnail;
    public ProgressBar videoProgressBar;

    /**
     * Static accessors like this one give outside callback classes a way to reach the activity's
     * state.
     */
    public static void showProgress(NotzzSinglePageActivity activity, boolean show) {
        activity.setProgressVisible(show);
    }

    /**
     * Returns its argument so that a caller can assign the flag and test it in one expression.
     */
    public static boolean setLoading(NotzzSinglePageActivity activity, boolean loading) {
        activity.isLoading = loading;
        return loading;
    }

    /**
     * Despite the name, this opens the boost sheet directly through showShareSheet.
     */
    public static void openBoostPopup(NotzzSinglePageActivity activity) {
        activity.showShareSheet();
    }

    /**
     * Shows the explanation popup first; the full boost sheet opens only when that popup is
     * clicked.
     */
    public static void openBoostExplain(NotzzSinglePageActivity activity) {
        activity.scheduleShareSheet();
    }

    /**
     * The field is cleared after run(). If the callback itself calls setCallback, for example
     * because login is still missing, that new value is discarded too.
     */
    public static void runPendingCallback(NotzzSinglePageActivity activity) {
        ActionCallback pending = activity.callback;
        if (pending != null) {
            pending.run();
            activity.callback = null;
        }
    }

    public static FeedPostBean getFeedPost(NotzzSinglePageActivity activity) {
        return activity.feedPost;
    }

    public static PopupWindow getPopupWindow(NotzzSinglePageActivity activity) {
        return activity.popupWindow;
    }

    /**
     * Returns the post it stored, so a caller can assign and use the value in one step.
     */
    public static FeedPostBean setFeedPost(NotzzSinglePageActivity activity, FeedPostBean post) {
        activity.feedPost = post;
        return post;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.notzz_gallery_single_page);
        setHeaderTitle(R.string.menu_notzz);
        Intent intent = getIntent();
        // The id may arrive under either of two extra keys: "postId" is tried first and "notzzId"
        // second, and both default to 0.
        postId = intent.getLongExtra("postId", 0L);
        if (postId < 1) {
            Logger.FOREST.error("postId: " + postId);
            postId = intent.getLongExtra("notzzId", 0L);
        }
        // With no usable id the activity finishes before binding views or registering observers,
        // so none of the later setup runs.
        if (postId < 1) {
            Logger.FOREST.error("postId: " + postId);
            finish();
            return;
        }
        // Binding happens only after the id check, so a finished activity never binds views.
        ButterKnife.bind(this);
        showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);

        // Observing with this activity as lifecycle owner means bindPost is called for each posted
        // value while the activity is active, including posts for other ids, which bindPost skips.
        SysApplication.getInstance().getPostViewModel()
                .getCurrentPostLiveData()
                .observe(this, this::bindPost);

        // Rebuilds only the comment block from the current post whenever this player-manager list
        // changes; nothing happens before a post is known.
        SysApplication.getInstance().getPlayerManager().getHiddenFanIdsLiveData().observe(this, comments -> {
            if (null != feedPost) {
                FeedBinder.INSTANCE.bindComments(feedPost.getTopComments(),
                        feedPost.getEngagementCount(), linearComment, tvCommentCount, this);
            }
        });
        // The cached post may be missing; in that case feedPost stays null and onResume starts a
        // network load.
        feedPost = SysApplication.getInstance().getPostViewModel().findPost(postId);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        OfficialAppImages.instance.displayRoundedImage(this, ivArtistAvatar);

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.debug("[EventBus] register - onViewCreated()");
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the popup and dialog before the window goes away avoids Android's
        // leaked-window error; the fields are nulled so later calls do not reuse dead windows.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Unregisters here to match the registration in onCreate, so login events no longer reach
        // a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.debug("[EventBus] unregister - onDestroyView()");
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionRef actionRef) {
        // Only two actions are handled; all others are ignored.
        Logger.FOREST.debug("onAfterLoginEvent");
        // loginSuccess reloads the post after login, loginFail drops the pending callback
        if (actionRef.action == ActionType.loginSuccess) {
            // A successful login fetches the user's own boost data for this post, and only when a
            // post is loaded; NotzzBoostCallback handles the response.
            if (null != feedPost) {
                SysApplication.getInstance().broadcastNotifyEnabled(true);
                ApiManager.getInstance().getMeBoosts(feedPost.getPostId(),
                        new NotzzBoostCallback(NotzzSinglePageActivity.this));
            }
        } else if (actionRef.action == ActionType.loginFail) {
            // Dropping the pending action on a failed login keeps it from running after some
            // later, unrelated login.
            callback = null;
        }
    }

    @Override
    public void onPause() {
        // The player manager singleton may be null here, so the channel is left only when a
        // manager exists.
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
        if (videoPlayerManager != null) {
            videoPlayerManager.unsubscribeChannel();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        refreshPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads from the network only when no post was found in the cache or delivered yet; a
        // bound post is not reloaded on resume.
        if (feedPost == null) {
            Logger.FOREST.error("feedbean == null");
            refreshPost();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for window focus instead of showing from onCreate, because a popup needs an
        // attached window. The flag is cleared before showing, so later focus changes do nothing.
        if (hasFocus && showSuperstarExplain) {
            showSuperstarExplain = false;
            scheduleShareSheet();
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch needs the post, so taps before it is loaded are ignored.
        if (feedPost == null) {
            return;
        }
        // Lock state and id are read once here for analytics. The deferred lambdas read feedPost
        // again when they run, which may be after login, when a newer post could be bound.
        final boolean subscriberOnly = feedPost.getSubscriberOnly();
        final long feedId = feedPost.getPostId();
        switch (view.getId()) {
            case R.id.my_star_layout: {
                // Analytics is recorded before the login check, so the tap is counted even when
                // the action waits for login or is blocked for free users.
                EventBuilder event = new EventBuilder();
                event.withPosition(feedId, subscriberOnly, BoardPosition.SELF);
                SysApplication.getInstance().getAmplitude().track("FeedPostBarTap", event);
                runWithLoginCheck(subscriberOnly, this::boostIfLoggedIn);
                break;
            }

            case R.id.notzz_artist_icon: {
                EventBuilder event = new EventBuilder();
                event.withPostIdValue(feedId);
                event.withLock(subscriberOnly);
                SysApplication.getInstance().getAmplitude().track("FeedPostPortraitTap", event);
                runWithLoginCheck(subscriberOnly, this::boostIfLoggedIn);
                break;
            }

            case R.id.notzz_edit_comment_layout: {
                EventBuilder event = new EventBuilder();
                event.withPostIdValue(feedId);
                event.withLock(subscriberOnly);
                SysApplication.getInstance().getAmplitude().track("FeedPostBubbleTap", event);
                runWithLoginCheck(subscriberOnly, () -> {
                    // Captured when the action runs, not when the tap happened.
                    FeedPostBean target = feedPost;
                    ParamMap params = new ParamMap();
                    params.add("zoomVideoToSmall", true);
                    BoostUtils.openFeedItem(NotzzSinglePageActivity.this, target, params);
                });
                break;
            }

            case R.id.notzz_like_layout: {
                EventBuilder event = new EventBuilder();
                event.withPostIdValue(feedId);
                event.withLock(subscriberOnly);
                // Sends the user's current boost count on this post along with the star tap.
                event.withParam("boostcount", feedPost.getMe().getBoosted());
                SysApplication.getInstance().getAmplitude().track("FeedPostStarTap", event);
                runWithLoginCheck(subscriberOnly, this::boostIfLoggedIn);
                break;
            }

            case R.id.caption:
            case R.id.notzz_comment_layout_linear:
                runWithLoginCheck(subscriberOnly, () -> {
                    FeedPostBean target = feedPost;
                    ParamMap params = new ParamMap();
                    params.add("zoomVideoToSmall", true);
                    BoostUtils.openFeedItem(NotzzSinglePageActivity.this, target, params);
                });
                break;

            case R.id.tvGo:
                runWithLoginCheck(subscriberOnly, () -> {
                    String deepLink = feedPost.getDeepLink();
                    EventBuilder event = new EventBuilder();
                    event.withPostIdValue(feedId);
                    event.withLock(subscriberOnly);
                    event.withParam("url", deepLink);
                    SysApplication.getInstance().getAmplitude().track("FeedPostCTATap", event);
                    // Web links open in a custom tab and app-scheme links are dispatched inside
                    // the app; any other link does nothing. The link is read twice, so the
                    // normalised value comes from a second read of the post.
                    if (BoostUtils.isHttpUrl(deepLink)) {
                        String finalDeepLink = feedPost.getDeepLink();
                        if (!TextUtils.isEmpty(finalDeepLink) && finalDeepLink.startsWith("Http")) {
                            finalDeepLink = finalDeepLink.replaceFirst("Http", "http");
                        }
                        Logger.FOREST.debug("getFinalDeepLink - deeplink: " + finalDeepLink);
                        BoostUtils.openCustomTab(NotzzSinglePageActivity.this, Uri.parse(finalDeepLink));
                    } else if (BoostUtils.isEscUrl(deepLink)) {
                        Logger.FOREST.debug("deepLink: " + deepLink);
                        BoostUtils.dispatchPageWithSource(NotzzSinglePageActivity.this,
                                BoostUtils.parseDeeplink(deepLink), AcquisitionSource.organic);
                    }
                });
                break;

            case R.id.feed_share_social_image: {
                EventBuilder event = new EventBuilder();
                event.withFeedPost(feedPost);
                // This tap is tracked with trackEvent and the whole post, unlike the other taps,
                // which pass a post id and lock flag to track.
                SysApplication.getInstance().getAmplitude().trackEvent("FeedPostShareTap", event);
                runWithLoginCheck(subscriberOnly, () -> {
                    final String sharedUrl = feedPost.getSharedUrl();
                    // A post with no share url does nothing, which matches bindPost hiding the
                    // share icon in that case.
                    if (TextUtils.isEmpty(sharedUrl)) {
                        return;
                    }
                    BoostUtils.shareText(this, sharedUrl);
                });
                break;
            }

            case R.id.more_image:
                runWithLoginCheck(subscriberOnly, () -> {
                    final FeedPostBean target = feedPost;
                    // options holds labels and actions holds the matching string ids, in the same
                    // order. The dialog's index selects from both. For example, a non-artist with
                    // a share url gets [copy, report], and which = 1 means report.
                    final List<String> options = new ArrayList<>();
                    final List<Integer> actions = new ArrayList<>();
                    if (!TextUtils.isEmpty(target.getSharedUrl())) {
                        addMenuItem(actions, options, R.string.CopyPostLink);
                    }
                    // Artist accounts are offered deletion; everyone else is offered reporting
                    // instead.
                    if (SysApplication.getInstance().isArtistUser()) {
                        addMenuItem(actions, options, R.string.PostActionMoreDeletePost);
                    } else {
                        addMenuItem(actions, options, R.string.PostActionMoreReportPost);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(null).setItems(options.toArray(new CharSequence[options.size()]),
                            (dialog, which) -> {
                                Logger.FOREST.debug("item: " + options.get(which));
                                final EventBuilder event = new EventBuilder();
                                event.withPostIdValue(target.getPostId());
                                event.withType(target.getMediaType());
                                switch (actions.get(which)) {
                                    case R.string.PostActionMoreReportPost:
                                        event.withOption("report");
                                        // The report branch hands the event to the block-reason
                                        // dialog instead of tracking it here.
                                        BoostUtils.showBlockReasonDialog(this, "FeedPostMoreSheetTap", event);
                                        break;

                                    case R.string.PostActionMoreDeletePost:
                                        event.withOption("delete");
                                        SysApplication.getInstance().getAmplitude().track(
                                                "FeedPostMoreSheetTap", event);
                                        confirmDeletePost();
                                        break;

                                    case R.string.CopyPostLink:
                                        event.withOption("copy");
                                        SysApplication.getInstance().getAmplitude().track(
                                                "FeedPostMoreSheetTap", event);
                                        Object service = getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The copy and its confirmation toast happen only if the
                                        // system returns a clipboard manager.
                                        if (service instanceof ClipboardManager) {
                                            ClipboardManager clipboard = (ClipboardManager) service;
                                            ClipData clip = ClipData.newPlainText("Copy link", target.getSharedUrl());
                                            clipboard.setPrimaryClip(clip);
                                            AppHelper.makeCustomToast(this,
                                                    getResources().getText(R.string.CopyPostLinkToast),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                                // Dismisses after every choice, including the delete path, whose
                                // confirmation is a separate dialog.
                                dialog.dismiss();
                            });
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(true);
                    // Tapping outside closes the sheet without choosing anything.
                    BoostUtils.showDialogSafely(alert);
                });
                break;

            default:
                break;
        }
    }

    /**
     * Overwrites any earlier pending action; only the last deferred action survives until login.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds to both lists or to neither, which keeps label and action indexes aligned; a null list
     * makes this a no-op.
     */
    public final void addMenuItem(List<Integer> actions, List<String> options, int item) {
        if (null == actions || null == options) {
            return;
        }
        options.add(getString(item));
        actions.add(item);
    }

    /**
     * A logged-in user runs the action at once. Otherwise the action is wrapped and stored, then
     * the login page opens. The wrapper checks the subscription again when it finally runs,
     * because the account may have changed.
     */
    public final void runWithLoginCheck(boolean subscriberOnly, ActionCallback callback) {
        if (SysApplication.isLoggedIn) {
            runGuardedAction(subscriberOnly, callback);
        } else {
            setCallback(() -> runGuardedAction(subscriberOnly, callback));
            BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_FEED_CONTENT, null);
        }
    }

    public final void runGuardedAction(boolean subscriberOnly, ActionCallback action) {
        // Subscriber-only posts send free users to another page instead of running the action; a
        // null action is skipped silently.
        if (subscriberOnly && SysApplication.getInstance().isFreeUser()) {
            BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_NONE, null);
        } else if (action != null) {
            action.run();
        }
    }

    /**
     * Called from outside through the static form. Ids of 0 or less are logged and ignored.
     */
    public static void deleteNotzzPost(NotzzSinglePageActivity activity) {
        if (null == activity.feedPost) {
            return;
        }
        final long feedId = activity.feedPost.getPostId();
        if (feedId <= 0) {
            Logger.FOREST.error("deleteNotzzPost: feedId = " + feedId);
            return;
        }
        // The dialog cannot be cancelled, and it is handed to DeletePostTask, which is then
        // responsible for closing it.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.feed_delete_confirm));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        BoostUtils.showDialogSafely(dialog);
        new DeletePostTask(activity, dialog).execute(feedId);
    }

    // A second tap within 250 ms boosts; a single tap opens the post.
    public final void onMediaTap(View shiningView) {
        // The first tap arms the flag and schedules a check. If no second tap clears it within 250
        // ms, the check opens the post. A second tap clears the flag, so the delayed check does
        // nothing, and plays the like effect instead.
        if (!doubleTapPending) {
            doubleTapPending = true;
            new DelayTask(() -> {
                if (doubleTapPending) {
                    doubleTapPending = false;
                    runWithLoginCheck(feedPost.getSubscriberOnly(), () -> BoostUtils.openFeedItem(NotzzSinglePageActivity.this, feedPost, null));
                }
            }).execute(250);
        } else {
            doubleTapPending = false;
            runWithLoginCheck(feedPost.getSubscriberOnly(), () -> showThenHide(shiningView));
        }
    }

    /**
     * The like image is shown for 1000 ms. The boost request starts at once, without waiting for
     * the image to hide.
     */
    public final void showThenHide(View likeView) {
        likeView.setVisibility(View.VISIBLE);
        new DelayTask(() -> likeView.setVisibility(View.GONE)).execute(1000);
        boostPost();
    }

    public final void boostPost() {
        // With zero boosts so far, this calls the boost API for one boost using a stats record
        // reset to starCount 0. With any earlier boosts it opens the boost sheet instead. getMe()
        // must be non-null here.
        if (feedPost.getMe().getBoosted() == 0) {
            Logger.FOREST.warn("doFirstBoost()");
            final int boostTop = 1;
            SuperstarBoost.getInstance().callBoostApi(
                    getOrCreateStats(feedPost.getPostId(), 0),
                    boostTop, new NotzzSinglePageBoostListener(this));
        } else {
            showShareSheet();
        }
    }

    /**
     * Unlike runWithLoginCheck, this defers boostPost for login but applies no subscriber-only
     * check.
     */
    public final void boostIfLoggedIn() {
        if (SysApplication.isLoggedIn) {
            boostPost();
        } else {
            setCallback(this::boostPost);
            BoostUtils.openPageOrRun(this, ApiManager.PageType.TYPE_FEED_CONTENT, null);
        }
    }

    public final void showShareSheet() {
        if (null == feedPost) {
            return;
        }
        // A popup already on screen is reused and only its buttons are bound again; a hidden or
        // missing one is rebuilt.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = BoostUtils.createBoostOptionPopup(this);
        }
        final int myStarCount = feedPost.getMe().getBoosted();

        // Computes how many stars would move the user into the top boost slot, given the first
        // superstar and the user's own count. A value of 0 or less passes no listener for that
        // button.
        final int top1Amount = BoostUtils.getBoostTop1Stars(
                BoostUtils.getFirstSuperstar(feedPost), SysApplication.userId, myStarCount);
        // The percentage button gets its completion listener only when the amount is positive.
        final int percentAmount = BoostUtils.getBoostPercent();

        SuperstarBoost.getInstance().bindPopupButtons(this,
                getOrCreateStats(feedPost.getPostId(), myStarCount),
                popupWindow,
                top1Amount,
                top1Amount <= 0 ? null : new SinglePageFirstBoostListener(this),
                percentAmount,
                percentAmount > 0 ? new SinglePageBoostCompleteListener(this) : null,
                new SinglePageBoostMenuListener(this));

        // Anchors the popup with its own content view and shows it at the bottom edge of the
        // screen with no offset.
        View parentView = popupWindow.getContentView();
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Looks up the stats record keyed by (0, postId, current user) and creates, fills and stores
     * one if it is missing. starCount is overwritten on every call, so showShareSheet with 5
     * boosts stores 5, and a later boostPost call resets the same shared object to 0.
     */
    public final SuperStarBean getOrCreateStats(long postId, int count) {
        SuperStarBean stats = SysApplication.getInstance().getFeedItem(0, postId, SysApplication.userId);
        if (stats == null) {
            stats = new SuperStarBean();
            stats.postId = postId;
            stats.userId = SysApplication.userId;
            stats.loadSelfProfile();
            SysApplication.getInstance().putFeedItem(0, postId, SysApplication.userId, stats);
        }
        stats.starCount = count;
        return stats;
    }

    public final void scheduleShareSheet() {
        // Clears the first-like notice flag first, then shows an explanation popup whose click
        // opens the boost sheet.
        SysApplication.getInstance().setFirstLikeNotice(false);
        BoostUtils.createBoostExplainPopup(this, view -> showShareSheet());
    }

    public final void confirmDeletePost() {
        if (feedPost == null) {
            return;
        }
        final String message = getString(R.string.feed_delete_confirm);
        // The result of the two-button dialog, including the delete choice, is handled by
        // SinglePageRefreshCallback.
        BoostUtils.showTwoButtonDialog(this, null, message,
                getString(R.string.cancel),
                getString(R.string.DeletePostDBDelete),
                new SinglePageRefreshCallback(this));
    }

    public final void refreshPost() {
        // A load already in progress makes this a no-op, so a pull-to-refresh during a load
        // neither sends a second request nor shows another dialog.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A pull-to-refresh already shows its own spinner, so the blocking dialog is used only for
        // loads not started by a swipe.
        if (!swipeRefreshLayout.isRefreshing()) {
            setProgressVisible(true);
        }
        ApiManager.getInstance().getPost(postId, new NotzzSinglePageLoadCallback(this));
    }

    public final void setProgressVisible(boolean start) {
        if (start) {
            // Showing is idempotent: an existing dialog is left alone. Hiding clears the field so
            // the next show builds a fresh dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(progressDialog);
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void bindPost(FeedPostBean post) {
        // Posts that are null or carry another id are ignored. The view model's load state is
        // still reset at the end either way.
        if (post != null && post.getPostId().equals(postId)) {
            feedPost = post;

            // Old media views are removed first so that rebinding the same post does not stack
            // layouts.
            rlMediaContent.removeAllViews();
            if (!feedPost.isVideoPost()) {
                final View view = LayoutInflater.from(this).inflate(R.layout.feed_item_image, null);
                rlMediaContent.addView(view);
                String url = feedPost.getMultimedia() != null
                        ? feedPost.getMultimedia().getMediaPhotoUrl() : null;
                // The image layout is sized and wired only for urls starting with "http";
                // otherwise the inflated view stays empty and has no tap handling.
                if (url != null && url.startsWith("http")) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = SysApplication.getInstance().getMinScreenDimension();
                    // Height equals the short screen side times the aspect ratio. For example,
                    // 1080 × 1.25 gives 1350; the cast drops any fraction.
                    layoutParams.height = (int) (SysApplication.getInstance().getMinScreenDimension() *
                            BoostUtils.getMediaAspectRatio(feedPost));
                    view.setLayoutParams(layoutParams);

                    final View likeView = view.findViewById(R.id.notzz_like_shining_image);
                    LikeAnimation shining = createLikeShining(false, likeView, view);
                    FeedBinder.INSTANCE.setMainImage(url, feedPost, view, shining);

                    if (SysApplication.getInstance().isArtistUser()) {
                        view.setOnLongClickListener((View v) -> {
                            confirmDeletePost();
                            return true;
                        });
                    }
                    // Taps go through onMediaTap, which tells single and double taps apart for the
                    // image.
                    view.setOnClickListener(ignored -> onMediaTap(view.findViewById(R.id.notzz_like_shining_image)));
                }
            } else {
                final View view = LayoutInflater.from(this).inflate(R.layout.feed_item_video, null);
                rlMediaContent.addView(view);

                videoLayout = (AspectRatioFrameLayout) view.findViewById(R.id.video_layout);
                videoThumbnail = (SimpleDraweeView) view.findViewById(R.id.video_thumbnail);
                videoProgressBar = (ProgressBar) view.findViewById(R.id.video_progress_bar);

                LikeAnimation videoShining = null;
                // The gesture animation is attached only when the url is not the live-stream kind
                // this check looks for, autoplay is off, and the post is viewable (not
                // subscriber-only, or the user is not free). Otherwise bindVideo receives null.
                if (!BoostUtils.isAkamaiLiveStream(feedPost.getVideoUrl()) &&
                        !SysApplication.switchVideoPlayOnStart && (!feedPost.getSubscriberOnly() ||
                        !SysApplication.getInstance().isFreeUser())) {
                    final View likeView = view.findViewById(R.id.video_notzz_like_shining_image);
                    videoShining = createLikeShining(false, likeView, videoThumbnail);
                }
                FeedBinder.INSTANCE.bindVideo(feedPost, this,
                        feedPost.getMultimedia().getMediaPhotoUrl(),
                        videoLayout, videoThumbnail, videoProgressBar, view, videoShining);
                // Artists can long-press either the thumbnail or the player area to start
                // deletion.
                if (SysApplication.getInstance().isArtistUser()) {
                    videoThumbnail.setOnLongClickListener((View v) -> {
                        confirmDeletePost();
                        return true;
                    });
                    videoLayout.setOnLongClickListener((View v) -> {
                        confirmDeletePost();
                        return true;
                    });
                }
                videoLayout.setOnClickListener(ignored -> onMediaTap(view.findViewById(R.id.video_notzz_like_shining_image)));
                videoThumbnail.setOnClickListener(ignored -> onMediaTap(view.findViewById(R.id.video_notzz_like_shining_image)));

                // With autoplay on, a player view kept per post is placed in the layout. On
                // prepare it plays muted and joins the live channel; on completion it stops and
                // leaves the channel.
                if (SysApplication.switchVideoPlayOnStart) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.removeAllViews();
                    final VideoPlayerManager videoManager = VideoPlayerManager.getInstance();
                    videoManager.channelName = feedPost.getLiveChannel();
                    final CustomVideoView videoView = videoManager.getVideoViewForFeed(feedPost.getPostId());
                    videoView.setOnPreparedListener(() -> {
                        Logger.FOREST.debug("setOnPreparedListener");
                        videoView.setupViews(false, videoThumbnail, videoProgressBar, videoLayout);
                        videoView.play();
                        videoManager.setMuted(true);
                        videoManager.subscribeChannel();
                    });
                    videoView.setOnCompletionListener(() -> {
                        Logger.FOREST.debug("setOnCompletionListener");
                        videoView.stop();
                        videoManager.unsubscribeChannel();
                    });
                    videoView.setOnErrorListener(NotzzSinglePageActivity::onVideoError);
                    // An Android view can have only one parent, and addView throws if it already
                    // has one, so the reused player is detached first.
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        parent.removeView(videoView);
                    }
                    videoLayout.addView(videoView);
                    // Views are set up in the loading state before the uri is set; the prepared
                    // listener later switches them to the playing state.
                    videoView.setupViews(true, videoThumbnail, videoProgressBar, videoLayout);
                    // Without a video url no source is set, so the prepared listener never starts
                    // playback.
                    if (!TextUtils.isEmpty(feedPost.getVideoUrl())) {
                        videoView.setVideoURI(Uri.parse(feedPost.getVideoUrl()));
                    }
                }
                // For viewable posts, a second gesture animation with the post id set is attached
                // to the player area and started.
                if (!feedPost.getSubscriberOnly() || !SysApplication.getInstance().isFreeUser()) {
                    createLikeShining(true, view.findViewById(R.id.video_notzz_like_shining_image), videoLayout).play();
                }
            }

            Logger.FOREST.debug("initData(): " + feedPost);
            // Debug builds show the post id and type; tapping shows the video url
            if (SysApplication.getInstance().isDebugMode()) {
                tvPostTime.setText(String.valueOf(feedPost.getPostId().longValue()) + "  "
                        + feedPost.getPostType().toString());
                tvPostTime.setVisibility(View.VISIBLE);
                String videoUrl = feedPost.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    tvPostTime.setOnClickListener(new ToastClickListener(videoUrl));
                }
            }
            // Starboard and the user's own star row are rebuilt from the post each time it is
            // bound. A missing getMe() counts as zero boosts.
            setupStarboard(feedPost);
            FeedBinder.INSTANCE.bindMyStar(feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0,
                    ivMyAvatar, ivMyBadge, tvMyStar, ivStar);

            FeedBinder.INSTANCE.bindArtistMessage(feedPost.getContext().getMessage(),
                    feedPost.getContext().getMacroArguments(), feedPost.getSubscriberOnly(),
                    feedPost.getPinned(), tvAuthorName, tvArticle);

            // The badge follows the subscriber-only flag.
            ivArtistBadge.setVisibility(feedPost.getSubscriberOnly() ? View.VISIBLE : View.GONE);
            if (SysApplication.getInstance().isDebugMode()) {
                // Debug builds keep the id and type text set above.
            } else if (feedPost.getPinned()) {
                tvPostTime.setText(R.string.PinnedPostTimestamp);
            } else {
                // Non-pinned posts show a time relative to now, so the text changes only when the
                // post is bound again.
                final long now = System.currentTimeMillis();
                tvPostTime.setText(BoostUtils.formatTimeAgoFlag(now, feedPost.getCreatedAt().getMillis(), false));
            }
            // The go button appears only for web or app-scheme links; the extra badge appears only
            // for the app's own scheme.
            if (BoostUtils.isWebOrEscUrl(feedPost.getDeepLink())) {
                tvGo.setVisibility(View.VISIBLE);
                ivDalbeViaBadge.setVisibility(BoostUtils.isDalbeViaEscUrl(feedPost.getDeepLink())
                        ? View.VISIBLE : View.GONE);

                // ArgbEvaluator makes the animator blend the two colours per channel over 300 ms,
                // instead of interpolating the packed ints as plain numbers.
                ObjectAnimator colorAnim = ObjectAnimator.ofInt(tvGo, "backgroundColor",
                        ContextCompat.getColor(this, R.color.color_go_start),
                        ContextCompat.getColor(this, R.color.color_go_end));
                colorAnim.setDuration(300);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.start();
            } else {
                ivDalbeViaBadge.setVisibility(View.GONE);
                tvGo.setVisibility(View.GONE);
            }
            FeedBinder.INSTANCE.bindComments(feedPost.getTopComments(),
                    feedPost.getEngagementCount(), linearComment, tvCommentCount, this);
            tvStarCount.setText(String.valueOf(feedPost.getSuperstarCount()));
            // Hides the share icon when there is no share url, matching the early return in the
            // share tap handler.
            ivShare.setVisibility(TextUtils.isEmpty(feedPost.getSharedUrl()) ? View.GONE : View.VISIBLE);

            // The same text view becomes either a translation button or, when translation does not
            // apply and comments exist, a link that opens the full post; otherwise it stays
            // hidden.
            translateTextView.setVisibility(View.GONE);
            if (SysApplication.getInstance().getLanguageManager().canTranslate(-1L,
                    true, feedPost.getContext().getLocale(), Translator.TranslateTarget.FEED_POST)) {
                FeedBinder.INSTANCE.bindTranslationButton(feedPost, translateTextView, pbTranslate, tvAuthorName, tvArticle);
            } else if (feedPost.getTopComments().size() > 0) {
                final FeedPostBean target = feedPost;
                Logger.FOREST.warn("setupViewAllComments - postId: " + target.getPostId());
                translateTextView.setVisibility(View.VISIBLE);
                translateTextView.setText(R.string.PostSeparatorText);
                translateTextView.setOnClickListener(ignored -> runWithLoginCheck(target.getSubscriberOnly(), () -> {
                    ParamMap params = new ParamMap();
                    params.add("zoomVideoToSmall", true);
                    BoostUtils.openFeedItem(NotzzSinglePageActivity.this, target, params);
                }));
            }
        }
        // Runs whether or not the post was accepted, so the view model's load state is cleared
        // after every delivery.
        SysApplication.getInstance().getPostViewModel().resetLoadState();
    }

    /**
     * Builds a gesture handler around the media view. A tap opens the post, a double tap shows the
     * like image and boosts, and for artists a long press asks to delete. ensureMutable is called
     * before each listener is assigned. The lambdas read feedPost when they fire, not when they
     * are created.
     */
    public final LikeAnimation createLikeShining(boolean pollVideo, View likeView, View mediaView) {
        final LikeAnimation spotlight = new LikeAnimation(NotzzSinglePageActivity.this);
        spotlight.targetView = mediaView;
        spotlight.setEnabled(false);
        spotlight.ensureMutable();
        spotlight.tapCallback = ignored -> runWithLoginCheck(feedPost.getSubscriberOnly(), () -> BoostUtils.openFeedItem(NotzzSinglePageActivity.this, feedPost, null));
        spotlight.ensureMutable();
        spotlight.doubleTapListener = ignored -> runWithLoginCheck(feedPost.getSubscriberOnly(), () -> showThenHide(likeView));
        spotlight.ensureMutable();
        spotlight.zoomListener = new NotzzSinglePageZoomListener(this);
        // Only the handler built with pollVideo true is given the post id.
        if (pollVideo) {
            spotlight.setPostId(feedPost.getPostId());
        }
        if (SysApplication.getInstance().isArtistUser()) {
            spotlight.ensureMutable();
            spotlight.longPressListener = ignored -> confirmDeletePost();
        }
        return spotlight;
    }

    public void setBoostCount(int boostCount) {
        // Negative counts show as 0, and the star icon is selected only for counts above 0.
        final int count = boostCount < 0 ? 0 : boostCount;
        tvMyStar.setText(BoostUtils.formatCount(count));
        ivStar.setSelected(count > 0);
    }

    /**
     * Refreshes the total star count, the starboard and the user's own count after a boost. It
     * expects a loaded post with getMe() set.
     */
    public static void refreshStarCounts(NotzzSinglePageActivity activity) {
        activity.tvStarCount.setText(String.valueOf(activity.feedPost.getSuperstarCount()));
        activity.setupStarboard(activity.feedPost);
        activity.setBoostCount(activity.feedPost.getMe().getBoosted());
    }

    public final void setupStarboard(FeedPostBean post) {
        // A null list is treated as empty. At most three fans are shown, so a list of 5 creates
        // three views plus the more button.
        final List<SuperStarBean> starboard = post.getSuperStarList();
        final int count = starboard == null ? 0 : starboard.size();
        this.starboard.removeAllViews();
        for (int i = 0; i < (count > 3 ? 3 : count); ++i) {
            final View starView = LayoutInflater.from(this).inflate(R.layout.feed_item_fans, null);
            this.starboard.addView(starView);
            final SuperStarBean star = starboard.get(i);

            // Bind starboard
            FeedBinder.INSTANCE.bindFanStar(starView.findViewById(R.id.fan_icon),
                    starView.findViewById(R.id.sub_icon), starView.findViewById(R.id.fan_star_count),
                    starView.findViewById(R.id.star), starView.findViewById(R.id.fan), i, star);

            // Each of the three positions reports its own board slot to analytics; indexes above 2
            // cannot occur because of the loop bound.
            switch (i) {
                case 0:
                    starView.setOnClickListener(ignored ->
                            openFanAction(post, BoardPosition.FAN1, star));
                    break;

                case 1:
                    starView.setOnClickListener(ignored ->
                            openFanAction(post, BoardPosition.FAN2, star));
                    break;

                case 2:
                    starView.setOnClickListener(ignored ->
                            openFanAction(post, BoardPosition.FAN3, star));
                    break;
            }
        }
        // The more button is added only when at least one fan is shown, and it is rotated 180
        // degrees in right-to-left layouts so its arrow points the correct way.
        if (this.starboard.getChildCount() > 0) {
            final View fanMore = LayoutInflater.from(this).inflate(R.layout.feed_item_fans_more, null);
            if (SysApplication.getInstance().isRtlLayout()) {
                fanMore.setRotation(180);
            }
            this.starboard.addView(fanMore);
            fanMore.setOnClickListener(ignored -> {
                EventBuilder event = new EventBuilder();
                event.withPosition(post.getPostId(), post.getSubscriberOnly(), BoardPosition.MORE);
                SysApplication.getInstance().getAmplitude().track("FeedPostBarTap", event);
                runWithLoginCheck(post.getSubscriberOnly(), () -> {
                    SysApplication.getInstance().getAmplitude().trackScreen("Superstar_Board");
                    BoostUtils.openStarBoardFeed(NotzzSinglePageActivity.this, post);
                });
            });
        }
    }

    /**
     * Opens the post with the fan's id and name as mention parameters; a null star opens the post
     * without parameters.
     */
    public final void openFanAction(FeedPostBean post, BoardPosition position, SuperStarBean star) {
        EventBuilder event = new EventBuilder();
        event.withPosition(post.getPostId(), post.getSubscriberOnly(), position);
        SysApplication.getInstance().getAmplitude().track("FeedPostBarTap", event);
        runWithLoginCheck(post.getSubscriberOnly(), () -> {
            final ParamMap param;
            if (star == null) {
                param = null;
            } else {
                param = new ParamMap();
                param.add("mentionUserId", star.userId);
                param.add("mentionName", star.getUserName());
            }
            BoostUtils.openFeedItem(NotzzSinglePageActivity.this, post, param);
        });
    }

    /**
     * Used as the player's error listener: it only logs and returns false.
     */
    public static boolean onVideoError(Exception e) {
        Logger.FOREST.debug("setOnErrorListener");
        return false;
    }

    /**
     * Static forms of the explanation popup and boost sheet calls for use by outside listener
     * classes.
     */
    public static void scheduleShareSheetFor(NotzzSinglePageActivity target) {
        target.scheduleShareSheet();
    }

    public static void showShareSheetFor(NotzzSinglePageActivity target) {
        target.showShareSheet();
    }
}
