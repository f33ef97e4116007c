/*
 * Binds one feed post to a RecyclerView row and reacts to taps on it. The NotzzListAdapter creates
 * the holder and calls bindModel for each post. bindModel fills the header, starboard, comments
 * and translate row, then inflates either a video item or an image item into rlMediaContent.
 * Actions that need a session go through runWhenReady, handleVideoTap, boostPost or
 * trackPostAction. These run at once when SysApplication.isLoggedIn is set; otherwise they are
 * parked on the adapter's fragment and the TYPE_FEED_CONTENT page opens. When a free user meets a
 * subscriber-only post, markLockedPost runs and the TYPE_NONE page opens instead of the post being
 * opened or boosted.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.widget.zoom.LikeCallback;
import com.widget.zoom.LikeAnimation;
import com.widget.zoom.LikeLongPressListener;
import com.widget.zoom.LikeTapListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.BoardPosition;
import app.session.EventBuilder;
import app.session.UpsellLocation;
import app.tracking.Analytics;

import quarador.android.a541.R;

import app.dalbevia.sys.ActionCallback;
import app.model.ActionRequest;
import app.model.ActionType;
import app.dalbevia.ui.FeedBinder;
import app.dalbevia.ui.ToastClickListener;
import app.comment.adapter.NotzzListAdapter;
import app.dalbevia.listener.BackgroundLoadTask;
import app.dalbevia.listener.NotzzActionListener;
import app.dalbevia.listener.PostActionCallback;
import app.dalbevia.listener.ShiningListener;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import app.official.download.OfficialAppImages;
import app.player.control.VideoViewHolder;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.account.login.Translator.TranslateTarget;
import app.ui.widget.ParamMap;
import app.delay.DelayTask;
import api.callback.ApiManager.PageType;

import io.swagger.client.feed.model.FeedMultimediaResolution;
import io.swagger.client.feed.model.FeedPost.PostTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Row holder that also serves as a VideoViewHolder. The constructor reads ivMyBadge, tvTapHere and
 * ivMyAvatar right after ButterKnife.bind, so the view fields must be set by then. The three video
 * fields are different: bindModel assigns them each time it inflates a video item.
 */
public class NotzzListViewHolder extends RecyclerView.ViewHolder implements VideoViewHolder {

    public AspectRatioFrameLayout videoLayout;
    public SimpleDraweeView videoThumbnail;
    public ProgressBar videoProgressBar;
    public ImageView ivArtistAvatar;
    public ImageView ivArtistBadge;
    public ImageView ivDalbeViaBadge;
    public ImageView ivMyAvatar;
    public ImageView ivMyBadge;
    public ImageView ivShare;
    public ImageView ivStar;
    public LinearLayout linearComment;
    public ProgressBar pbTranslate;
    public RelativeLayout rlMediaContent;
    public LinearLayout starboard;
    public TextView translateTextView;
    public TextView tvArticle;
    public TextView tvAuthorName;
    public TextView tvCommentCount;
    public TextView tvGo;
    public TextView tvId;
    public TextView tvMyStar;
    public TextView tvPostTime;
    public TextView tvStarCount;
    public TextView tvTapHere;
    /**
     * Double-tap state per post, keyed by the post id as a string. True means a first tap is still
     * inside its 250 ms window; false or a missing key means no tap is pending. Entries are only
     * ever set to true or false.
     */
    public Map<String, Boolean> likeToggleStates = new HashMap<>();
    /**
     * Holds the icon URL returned by getMyIcon. bindModel compares it with the current value to
     * decide whether ivMyAvatar must be reloaded.
     */
    public String currentUserId = "";
    public NotzzListAdapter mAdapter;
    public Context mContext;

    /**
     * ButterKnife.bind has to run before any view field is touched. The badge visibility is set
     * here once and again on every bindModel. When tap-here is enabled, the adapter's
     * animateTapHereUp is started on the hint.
     */
    public NotzzListViewHolder(NotzzListAdapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mAdapter = adapter;
        mContext = itemView.getContext();
        refreshCurrentUser();
        ivMyBadge.setVisibility(SysApplication.getInstance().isSuperFan() ? View.VISIBLE : View.GONE);
        OfficialAppImages.instance.displayRoundedImage(mContext, ivArtistAvatar);
        if (SysApplication.getInstance().isTapHereEnabled()) {
            tvTapHere.setVisibility(View.VISIBLE);
            adapter.animateTapHereUp(tvTapHere);
        } else {
            tvTapHere.setVisibility(View.GONE);
        }
    }

    /**
     * Static forwarders to mAdapter and to the instance loadPostById, for callers that hold only
     * the holder.
     */
    public static NotzzListAdapter getAdapter(NotzzListViewHolder holder) {
        return holder.mAdapter;
    }

    public static void loadPostById(NotzzListViewHolder holder, long postId) {
        holder.loadPostById(postId);
    }

    /**
     * Rebinds the row for post. Most parts set their visibility both ways, because a recycled
     * holder would otherwise keep the previous post's state. position is used only in the log
     * line.
     */
    public void bindModel(FeedPostBean post, int position) {
        // Like animation passed to the binders. It stays null for a video post that autoplays, or
        // for a locked post seen by a free user.
        LikeAnimation like;

        app.log.Logger.FOREST.debug("bindModel - " + position + " : id: " + post.getPostId() + ", topFan: "
                + post.getSuperStarList(), new Object[0]);
        boolean isLocked = post.getSubscriberOnly();
        ivArtistBadge.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        bindStarboard(post);

        String myIconUrl = SysApplication.getInstance().getMyIcon();
        // The avatar is reloaded only when the icon URL has changed since the last refresh.
        if (!myIconUrl.equals(currentUserId)) {
            refreshCurrentUser();
        }
        ivMyBadge.setVisibility(SysApplication.getInstance().isSuperFan() ? View.VISIBLE : View.GONE);

        if (SysApplication.getInstance().isReady()) {
            // Shows the id and type separated by two spaces, so post 42 of type VIDEO reads "42
            // VIDEO". The listener is cleared when there is no video URL, so a reused row cannot
            // keep the previous post's ToastClickListener.
            tvId.setText(String.valueOf(post.getPostId()) + "  " + post.getPostType().toString());
            tvId.setVisibility(View.VISIBLE);
            String videoUrl = post.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                tvId.setOnClickListener(new ToastClickListener(videoUrl));
            } else {
                tvId.setOnClickListener(null);
            }
        }

        // Pinned posts show a fixed label; other posts show the time elapsed from createdAt to
        // now.
        if (post.getPinned()) {
            tvPostTime.setText(R.string.PinnedPostTimestamp);
        } else {
            tvPostTime.setText(BoostUtils.formatTimeAgoFlag(System.currentTimeMillis(),
                    post.getCreatedAt().getMillis(), false));
        }
        FeedBinder.INSTANCE.bindArtistMessage(post.getContext().getMessage(), post.getContext().getMacroArguments(), isLocked, post.getPinned(), tvAuthorName, tvArticle);
        // The go button appears only for web or esc deep links. The extra badge appears only when
        // the link is a DalbeVia esc URL.
        if (BoostUtils.isWebOrEscUrl(post.getDeepLink())) {
            tvGo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_go_start));
            tvGo.setVisibility(View.VISIBLE);
            ivDalbeViaBadge.setVisibility(BoostUtils.isDalbeViaEscUrl(post.getDeepLink()) ? View.VISIBLE : View.GONE);
        } else {
            ivDalbeViaBadge.setVisibility(View.GONE);
            tvGo.setVisibility(View.GONE);
        }
        FeedBinder.INSTANCE.bindComments(post.getTopComments(), post.getEngagementCount(), linearComment, tvCommentCount, mContext);

        if (TextUtils.isEmpty(post.getSharedUrl())) {
            ivShare.setVisibility(View.GONE);
        } else {
            ivShare.setVisibility(View.VISIBLE);
        }

        // Hidden first so that it stays hidden when neither branch applies. A translatable post
        // gets the translate button. Otherwise, if the post has top comments, the same view
        // becomes a separator link that opens the post with zoomVideoToSmall set.
        translateTextView.setVisibility(View.GONE);
        SysApplication instance = SysApplication.getInstance();
        boolean useLanguagePreferences = true;
        if (instance.getLanguageManager().canTranslate(-1, useLanguagePreferences, post.getContext().getLocale(), TranslateTarget.FEED_POST)) {
            FeedBinder.INSTANCE.bindTranslationButton(post, translateTextView, pbTranslate, tvAuthorName, tvArticle);
        } else if (post.getTopComments().size() > 0) {
            app.log.Logger.FOREST.verbose("setupViewAllComments - postId: " + post.getPostId(), new Object[0]);
            translateTextView.setVisibility(View.VISIBLE);
            translateTextView.setText(R.string.PostSeparatorText);
            translateTextView.setOnClickListener(v -> runWhenReady(post.getSubscriberOnly(), () -> {
                ParamMap extras = new ParamMap();
                extras.add("zoomVideoToSmall", true);
                BoostUtils.openFeedItem(mContext, post, extras);
            }));
        }

        String flag = "onBindItemHolder - hasVideo: "
                + (post.getPostType() == PostTypeEnum.VIDEO || post.getPostType() == PostTypeEnum.LIVE);
        app.log.Logger.FOREST.verbose(flag, new Object[0]);

        // Cleared because a recycled row may still hold the previous post's media item; every bind
        // inflates a fresh one.
        rlMediaContent.removeAllViews();
        if (post.getPostType() == PostTypeEnum.VIDEO || post.getPostType() == PostTypeEnum.LIVE) {
            // Inflated without a parent. addView then gives the item the container's default
            // layout params, which the image branch relies on.
            View videoItem = LayoutInflater.from(mContext).inflate(R.layout.feed_item_video, null);
            rlMediaContent.addView(videoItem);

            videoLayout = videoItem.findViewById(R.id.video_layout);
            videoThumbnail = videoItem.findViewById(R.id.video_thumbnail);
            videoProgressBar = videoItem.findViewById(R.id.video_progress_bar);

            // Prefers the photo URL of the "preview" resolution. It falls back to the multimedia
            // photo URL when the map, the key or that URL is missing or empty.
            Map<String, FeedMultimediaResolution> resolutions = post.getMultimedia().getResolutions();
            String previewUrl = null;
            if (resolutions != null && resolutions.containsKey("preview")) {
                FeedMultimediaResolution previewRes = resolutions.get("preview");
                previewUrl = previewRes.getMediaPhotoUrl();
            }
            if (TextUtils.isEmpty(previewUrl)) {
                previewUrl = post.getMultimedia().getMediaPhotoUrl();
            }

            // By De Morgan, the test is true when the video URL is an Akamai live stream, when
            // switchVideoPlayOnStart is set, or when the post is subscriber-only and the user is
            // free. Only then is no like animation passed to bindVideo. For example, a non-live
            // post viewed by a paying user with switchVideoPlayOnStart false does get one.
            if (!(!BoostUtils.isAkamaiLiveStream(post.getVideoUrl()) && !SysApplication.switchVideoPlayOnStart)
                    || post.getSubscriberOnly() && SysApplication.getInstance().isFreeUser()) {
                like = null;
            } else {
                like = createLikeAnimation(false, videoItem.findViewById(R.id.video_notzz_like_shining_image), videoThumbnail, post);
            }
            FeedBinder.INSTANCE.bindVideo(post, mContext, previewUrl, videoLayout, videoThumbnail, videoProgressBar, videoItem, like);
            // Both views get the delete long press, but only for artist users on posts with a
            // positive id.
            bindLongPress(videoLayout, post);
            bindLongPress(videoThumbnail, post);

            // A second tap within 250 ms boosts the post; a single tap opens it.
            View.OnClickListener clickListener = v -> {
                // First tap stores true and schedules a check after 250 ms; if nothing cleared the
                // flag, the check resets it and calls boostPost, which opens the post. A second
                // tap finds true and clears it, so the pending check returns early, then boosts
                // through handleVideoTap.
                String postId = String.valueOf(post.getPostId());
                if (likeToggleStates.containsKey(postId) && likeToggleStates.get(postId)) {
                    likeToggleStates.put(postId, false);
                    handleVideoTap(videoItem.findViewById(R.id.video_notzz_like_shining_image), post);
                } else {
                    likeToggleStates.put(postId, true);
                    new DelayTask(() -> {
                        if (!likeToggleStates.containsKey(postId) || !likeToggleStates.get(postId)) {
                            return;
                        }
                        likeToggleStates.put(postId, false);
                        boostPost(post);
                    }).execute(250);
                }
            };
            videoLayout.setOnClickListener(clickListener);
            videoThumbnail.setOnClickListener(clickListener);

            // Builds a second, video-mode animation on videoLayout with the post id attached and
            // plays it at once. This is skipped for locked posts seen by free users, the same test
            // flashAndBoost uses.
            if (!post.getSubscriberOnly() || !SysApplication.getInstance().isFreeUser()) {
                createLikeAnimation(true, videoItem.findViewById(R.id.video_notzz_like_shining_image), videoLayout, post).play();
            }
        } else {
            View imageItem = LayoutInflater.from(mContext).inflate(R.layout.feed_item_image, null);
            rlMediaContent.addView(imageItem);

            // With no multimedia, mediaUrl stays null and the inflated image item is left empty.
            String mediaUrl = null;
            if (post.getMultimedia() != null) {
                mediaUrl = post.getMultimedia().getMediaPhotoUrl();
            }

            // Only URLs starting with "http" are bound, which also covers https. Any other value
            // leaves the item empty, with no like animation and no click handling.
            if (mediaUrl != null && mediaUrl.startsWith("http")) {
                ViewGroup.LayoutParams lp = imageItem.getLayoutParams();
                lp.width = SysApplication.getInstance().getMinScreenDimension();
                float screenWidth = SysApplication.getInstance().getMinScreenDimension();
                // Width is the smaller screen dimension and height follows the aspect ratio. For
                // example, ratio 0.5625 on a 1080 px dimension gives 607.5, which the int cast
                // truncates to 607.
                lp.height = (int) (BoostUtils.getMediaAspectRatio(post) * screenWidth);
                imageItem.setLayoutParams(lp);

                // Image posts always get a non-video like animation, without a post id.
                like = createLikeAnimation(false, imageItem.findViewById(R.id.notzz_like_shining_image), imageItem, post);
                FeedBinder.INSTANCE.setMainImage(mediaUrl, post, imageItem, like);
                bindLongPress(imageItem, post);

                // A second tap within 250 ms boosts the post; a single tap opens it.
                imageItem.setOnClickListener(v -> {
                    // Same two-tap timing as the video listener, but flashing the image item's own
                    // shining view.
                    String postId = String.valueOf(post.getPostId());
                    if (likeToggleStates.containsKey(postId) && likeToggleStates.get(postId)) {
                        likeToggleStates.put(postId, false);
                        handleVideoTap(imageItem.findViewById(R.id.notzz_like_shining_image), post);
                    } else {
                        likeToggleStates.put(postId, true);
                        new DelayTask(() -> {
                            if (!likeToggleStates.containsKey(postId) || !likeToggleStates.get(postId)) {
                                return;
                            }
                            likeToggleStates.put(postId, false);
                            boostPost(post);
                        }).execute(250);
                    }
                });
            }
        }
    }

    /**
     * Builds a disabled LikeAnimation on targetView. Its single-tap callback opens the post
     * through boostPost, and its double-tap listener boosts through handleVideoTap, which shows
     * shiningIcon. ensureMutable is called before each listener field is assigned. isVideo only
     * decides whether the post id is attached. The long-press delete listener is added for artist
     * users alone.
     */
    public final LikeAnimation createLikeAnimation(boolean isVideo, View shiningIcon, View targetView, FeedPostBean post) {
        LikeAnimation like = new LikeAnimation(mAdapter.activity);
        like.targetView = targetView;
        like.setEnabled(false);
        LikeCallback callback = view -> boostPost(post);
        like.ensureMutable();
        like.tapCallback = callback;
        LikeTapListener tapListener = view -> handleVideoTap(shiningIcon, post);
        like.ensureMutable();
        like.doubleTapListener = tapListener;
        ShiningListener shiningListener = new ShiningListener(this, post);
        like.ensureMutable();
        like.zoomListener = shiningListener;
        if (isVideo) {
            like.setPostId(post.getPostId());
        }
        if (SysApplication.getInstance().isArtistUser()) {
            LikeLongPressListener longPressListener = view -> confirmDelete(post);
            like.ensureMutable();
            like.longPressListener = longPressListener;
        }
        return like;
    }

    /**
     * Opens the post through openPost: at once when logged in, otherwise once the fragment's
     * runWhenReady fires, with the TYPE_FEED_CONTENT page opened meanwhile.
     */
    public final void boostPost(FeedPostBean post) {
        if (SysApplication.isLoggedIn) {
            openPost(post);
        } else {
            mAdapter.fragment.runWhenReady(() -> openPost(post));
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Shows at most 3 fans, and their order sets FAN1 to FAN3 for tracking. A null getMe()
     * counts as zero boosts here, as in doFirstBoost and onClick.
     */
    public void bindStarboard(FeedPostBean post) {
        this.tvStarCount.setText(String.valueOf(post.getSuperstarCount()));
        List<SuperStarBean> topFanList = post.getSuperStarList();
        // For example, five fans bind three rows tagged FAN1 to FAN3, followed by the more button.
        // A null or empty list binds no rows and no more button, because that button is added only
        // when starboard already has children.
        int USER_TOP_FAN_COUNT = 3;
        int count = topFanList == null ? 0 : topFanList.size();
        this.starboard.removeAllViews();
        if (count > USER_TOP_FAN_COUNT) {
            count = USER_TOP_FAN_COUNT;
        }
        for (int i = 0; i < count; i++) {
            // Inflated without a parent, so addView gives each row the LinearLayout's default
            // params.
            View fans = LayoutInflater.from(mContext).inflate(R.layout.feed_item_fans, null);
            this.starboard.addView(fans);
            // fanStar is a fresh local in each iteration, so each row's listener keeps its own
            // fan.
            SuperStarBean fanStar = topFanList.get(i);
            FeedBinder.INSTANCE.bindFanStar((ImageView) fans.findViewById(R.id.fan_icon),
                    (ImageView) fans.findViewById(R.id.sub_icon),
                    (TextView) fans.findViewById(R.id.fan_star_count),
                    (ImageView) fans.findViewById(R.id.star), (TextView) fans.findViewById(R.id.fan), i, fanStar);
            if (i == 0) {
                fans.setOnClickListener(v -> openFanComment(post, BoardPosition.FAN1, fanStar));
            } else if (i == 1) {
                fans.setOnClickListener(v -> openFanComment(post, BoardPosition.FAN2, fanStar));
            } else if (i == 2) {
                fans.setOnClickListener(v -> openFanComment(post, BoardPosition.FAN3, fanStar));
            }
        }
        if (this.starboard.getChildCount() > 0) {
            View more = LayoutInflater.from(mContext).inflate(R.layout.feed_item_fans_more, null);
            if (SysApplication.getInstance().isRtlLayout()) {
                // Mirrored by a 180 degree rotation in right-to-left layouts.
                more.setRotation(180.0f);
            }
            this.starboard.addView(more);
            // The MORE tap is tracked immediately. Superstar_Board is tracked only once the login
            // and paywall gate lets the board open.
            more.setOnClickListener(v -> {
                Analytics amplitude = SysApplication.getInstance().getAmplitude();
                EventBuilder createEvent = new EventBuilder();
                createEvent.withPosition(post.getPostId(), post.getSubscriberOnly(), BoardPosition.MORE);
                amplitude.track("FeedPostBarTap", createEvent);
                runWhenReady(post.getSubscriberOnly(), () -> {
                    SysApplication.getInstance().getAmplitude().track("Superstar_Board");
                    BoostUtils.openStarBoardFeed(this.mContext, post);
                });
            });
        }
        boolean statusSelect = false;
        // Any positive count selects the star. For example, 2 shows formatCount(2) with ivStar
        // selected, while 0 or a null getMe() leaves it unselected.
        int boostCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
        tvMyStar.setText(BoostUtils.formatCount(boostCount));
        if (boostCount > 0) {
            statusSelect = true;
        }
        ivStar.setSelected(statusSelect);
    }

    /**
     * If the user has already boosted this post (non-zero count), the adapter's boost popup is
     * shown and no call is made. Otherwise one boost is sent through SuperstarBoost, using the
     * state mAdapter.getOrCreateState returns for the post id and 0. NotzzActionListener gets the
     * holder and post for the reply.
     */
    public final void doFirstBoost(final FeedPostBean post) {
        if (post.getMe() != null && post.getMe().getBoosted() != 0) {
            this.mAdapter.showBoostPopup(this, post);
            return;
        }
        app.log.Logger.FOREST.verbose("doFirstBoost()", new Object[0]);
        SuperstarBoost.getInstance().callBoostApi(this.mAdapter.getOrCreateState(post.getPostId(), 0), 1, new NotzzActionListener(this, post));
    }

    /**
     * A post the user may open shows shiningIcon for 1000 ms and is boosted. A subscriber-only
     * post seen by a free user gets no boost; it is marked as the locked selection and the
     * TYPE_NONE page opens.
     */
    public final void flashAndBoost(View shiningIcon, FeedPostBean post) {
        if (!post.getSubscriberOnly() || !SysApplication.getInstance().isFreeUser()) {
            shiningIcon.setVisibility(View.VISIBLE);
            new DelayTask(() -> shiningIcon.setVisibility(View.GONE)).execute(1000);
            doFirstBoost(post);
            return;
        }
        markLockedPost(post);
        BoostUtils.openPageOrRun(mContext, PageType.TYPE_NONE, null);
    }

    /**
     * Stores the post in the shared view model and sets the upsell location before tracking. Every
     * caller here follows this with openPageOrRun for TYPE_NONE.
     */
    public final void markLockedPost(FeedPostBean post) {
        SysApplication.getInstance().getPostViewModel().selectPost(post);
        Analytics.lastUpsellLocation = UpsellLocation.Locked_post.name();
        SysApplication.getInstance().getAmplitude().track("ClickedLockedPost");
    }

    /**
     * Returning true consumes the long press, so no click fires afterwards. The views are inflated
     * fresh on every bind, so a non-artist row never keeps an older listener.
     */
    public final void bindLongPress(View view, FeedPostBean post) {
        if (SysApplication.getInstance().isArtistUser() && post.getPostId() > 0) {
            view.setOnLongClickListener(v -> {
                confirmDelete(post);
                return true;
            });
        }
    }

    /**
     * Untitled two-button dialog with cancel and delete buttons. The delete handling belongs to
     * PostActionCallback, built with this holder and the post.
     */
    public final void confirmDelete(FeedPostBean post) {
        BoostUtils.showTwoButtonDialog(mContext, null, mContext.getString(R.string.feed_delete_confirm), mContext.getString(R.string.cancel), mContext.getString(R.string.DeletePostDBDelete),
                new PostActionCallback(this, post));
    }

    /**
     * Opens the post, or for a free user on a subscriber-only post, marks it and opens the
     * TYPE_NONE page instead.
     */
    public final void openPost(FeedPostBean post) {
        if (post.getSubscriberOnly() && SysApplication.getInstance().isFreeUser()) {
            markLockedPost(post);
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_NONE, null);
            return;
        }
        BoostUtils.openFeedItem(mContext, post, null);
    }

    /**
     * These video getters return null until a video or live post has been bound. The image branch
     * of bindModel does not reset them.
     */
    @Override
    public AspectRatioFrameLayout getVideoLayout() {
        return videoLayout;
    }

    @Override
    public SimpleDraweeView getVideoThumbnail() {
        return videoThumbnail;
    }

    @Override
    public ProgressBar getVideoProgressBar() {
        return videoProgressBar;
    }

    /**
     * Looks up the post at the holder's current adapter position and ignores items that are not
     * FeedPostBean. Most cases send analytics on the tap itself, before the runWhenReady gate. The
     * tvGo case sends its event only once the gated action runs.
     */
    public void onClick(View view) {
        final int adapterPosition = getAdapterPosition();
        Object postObj = mAdapter.getItem(adapterPosition);
        if (postObj instanceof FeedPostBean) {
            final FeedPostBean post = (FeedPostBean) postObj;
            final long postId = post.getPostId();
            final boolean isLocked = post.getSubscriberOnly();
            switch (view.getId()) {
                case R.id.feed_share_social_image: {
                    Analytics amplitude = SysApplication.getInstance().getAmplitude();
                    EventBuilder createEvent = new EventBuilder();
                    createEvent.withFeedPost(post);
                    amplitude.trackEvent("FeedPostShareTap", createEvent);
                    // The share URL is checked again when the action runs, because the gate may
                    // delay it.
                    runWhenReady(isLocked, () -> {
                        String shareUrl = post.getSharedUrl();
                        if (!TextUtils.isEmpty(shareUrl)) {
                            BoostUtils.shareText(mContext, shareUrl);
                        }
                    });
                    break;
                }
                case R.id.more_image:
                    runWhenReady(isLocked, () -> {
                        // actionIds and itemLabels are kept the same length by addMenuItem, so the
                        // dialog's index i maps back to a string id. For example, an artist
                        // viewing a post with a shared URL gets CopyPostLink then
                        // PostActionMoreDeletePost; other users get report instead of delete.
                        List actionIds = new ArrayList();
                        List itemLabels = new ArrayList();
                        if (!TextUtils.isEmpty(post.getSharedUrl())) {
                            addMenuItem(actionIds, itemLabels, R.string.CopyPostLink);
                        }
                        if (SysApplication.getInstance().isArtistUser()) {
                            addMenuItem(actionIds, itemLabels, R.string.PostActionMoreDeletePost);
                        } else {
                            addMenuItem(actionIds, itemLabels, R.string.PostActionMoreReportPost);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(null).setItems((CharSequence[]) itemLabels.toArray(new CharSequence[itemLabels.size()]), (dialogInterface, i) -> {
                            app.log.Logger.FOREST.debug("item: " + (String) itemLabels.get(i), new Object[0]);
                            EventBuilder createEvent = new EventBuilder();
                            createEvent.withPostIdValue(post.getPostId());
                            createEvent.withType(post.getMediaType());
                            // The stored Integer is unboxed and matched against the same string
                            // resource ids used to build the menu.
                            switch ((Integer) actionIds.get(i)) {
                                case R.string.CopyPostLink:
                                    Analytics amplitude = SysApplication.getInstance().getAmplitude();
                                    createEvent.withOption("copy");
                                    amplitude.track("FeedPostMoreSheetTap", createEvent);
                                    // The instanceof check also covers a null result.
                                    Object clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboardManager instanceof ClipboardManager) {
                                        ((ClipboardManager) clipboardManager).setPrimaryClip(ClipData.newPlainText("Copy link", post.getSharedUrl()));
                                        AppHelper.makeToastFromResource(mContext, R.string.CopyPostLinkToast, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    break;
                                case R.string.PostActionMoreDeletePost:
                                    amplitude = SysApplication.getInstance().getAmplitude();
                                    createEvent.withOption("delete");
                                    amplitude.track("FeedPostMoreSheetTap", createEvent);
                                    confirmDelete(post);
                                    break;
                                case R.string.PostActionMoreReportPost:
                                    createEvent.withOption("report");
                                    // Report passes the event name and builder to
                                    // showBlockReasonDialog instead of tracking here.
                                    BoostUtils.showBlockReasonDialog(mContext, "FeedPostMoreSheetTap", createEvent);
                                    break;
                            }
                            // The sheet is dismissed after whichever option was picked.
                            dialogInterface.dismiss();
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        BoostUtils.showDialogSafely(dialog);
                    });
                    break;
                // The star bar, the artist portrait and the like button all end in
                // trackPostAction, and so in a boost; they differ only in the event tracked.
                case R.id.my_star_layout:
                    EventBuilder barTapEvent = new EventBuilder();
                    barTapEvent.withPosition(post.getPostId(), post.getSubscriberOnly(), BoardPosition.SELF);
                    trackPostAction(post, "FeedPostBarTap", barTapEvent);
                    break;
                case R.id.notzz_artist_icon:
                    EventBuilder portraitTapEvent = new EventBuilder();
                    portraitTapEvent.withPostIdValue(post.getPostId());
                    portraitTapEvent.withLock(post.getSubscriberOnly());
                    trackPostAction(post, "FeedPostPortraitTap", portraitTapEvent);
                    break;
                // The bubble is tracked before the gate, then opens the post with zoomVideoToSmall
                // set.
                case R.id.notzz_edit_comment_layout:
                    Analytics analytics = SysApplication.getInstance().getAmplitude();
                    EventBuilder bubbleTapEvent = new EventBuilder();
                    bubbleTapEvent.withPostIdValue(postId);
                    bubbleTapEvent.withLock(isLocked);
                    analytics.track("FeedPostBubbleTap", bubbleTapEvent);
                    runWhenReady(isLocked, () -> {
                        ParamMap extras = new ParamMap();
                        extras.add("zoomVideoToSmall", true);
                        BoostUtils.openFeedItem(mContext, post, extras);
                    });
                    break;
                case R.id.notzz_like_layout:
                    EventBuilder starTapEvent = new EventBuilder();
                    starTapEvent.withPostIdValue(post.getPostId());
                    starTapEvent.withLock(post.getSubscriberOnly());
                    starTapEvent.withParam("boostcount", post.getMe() != null ? post.getMe().getBoosted() : 0);
                    trackPostAction(post, "FeedPostStarTap", starTapEvent);
                    break;
                // Caption and comment list share one case: they open the post with
                // zoomVideoToSmall set, without tracking.
                case R.id.caption:
                case R.id.notzz_comment_layout_linear:
                    runWhenReady(isLocked, () -> {
                        ParamMap extras = new ParamMap();
                        extras.add("zoomVideoToSmall", true);
                        BoostUtils.openFeedItem(mContext, post, extras);
                    });
                    break;
                case R.id.tvGo:
                    runWhenReady(isLocked, () -> {
                        String deeplink = post.getDeepLink();
                        Analytics amplitude = SysApplication.getInstance().getAmplitude();
                        EventBuilder createEvent = new EventBuilder();
                        createEvent.withPostIdValue(postId);
                        createEvent.withLock(isLocked);
                        createEvent.withParam("url", deeplink);
                        amplitude.track("FeedPostCTATap", createEvent);
                        // HTTP links open in a custom tab and esc links dispatch in-app with an
                        // organic source. Any other deep link does nothing, though the tap is
                        // still tracked.
                        if (BoostUtils.isHttpUrl(deeplink)) {
                            String url = post.getDeepLink();
                            // Only a leading capitalised "Http" is lowered, so "Http" followed by
                            // the rest becomes "http" with the rest unchanged.
                            if (!TextUtils.isEmpty(url) && url.startsWith("Http")) {
                                url = url.replaceFirst("Http", "http");
                            }
                            BoostUtils.openCustomTab(mContext, Uri.parse(url));
                        } else if (BoostUtils.isEscUrl(deeplink)) {
                            BoostUtils.dispatchPageWithSource(mContext, BoostUtils.parseDeeplink(deeplink), AcquisitionSource.organic);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tracks first, then runs handleBoostTap, deferring it through the fragment when no one is
     * logged in.
     */
    public final void trackPostAction(FeedPostBean post, String eventName, EventBuilder eventBuilder) {
        SysApplication myApp = SysApplication.getInstance();
        myApp.getAmplitude().track(eventName, eventBuilder);
        if (SysApplication.isLoggedIn) {
            handleBoostTap(post);
        } else {
            mAdapter.fragment.runWhenReady(() -> handleBoostTap(post));
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Boosts through doFirstBoost unless a free user meets a subscriber-only post, which is
     * diverted to the locked-post page instead.
     */
    public final void handleBoostTap(FeedPostBean post) {
        if (post.getSubscriberOnly() && SysApplication.getInstance().isFreeUser()) {
            markLockedPost(post);
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_NONE, null);
            return;
        }
        doFirstBoost(post);
    }

    /**
     * Gate used by the tap handlers; showPaywall is the post's subscriber-only flag. When not
     * logged in, the action is queued on the fragment and the TYPE_FEED_CONTENT page opens.
     */
    public final void runWhenReady(boolean showPaywall, ActionCallback notzzActionListener) {
        if (SysApplication.isLoggedIn) {
            showPaywallOr(showPaywall, notzzActionListener);
            return;
        }
        mAdapter.fragment.runWhenReady(() -> showPaywallOr(showPaywall, notzzActionListener));
        BoostUtils.openPageOrRun(mContext, PageType.TYPE_FEED_CONTENT, null);
    }

    /**
     * Runs action unless showPaywall is set and the user is free; then only the TYPE_NONE page
     * opens and the action is dropped. For example, a locked post with a paying user runs the
     * action, and a locked post with a free user gets the page only. A null action does nothing.
     */
    public final void showPaywallOr(boolean showPaywall, ActionCallback action) {
        if (!showPaywall || !SysApplication.getInstance().isFreeUser()) {
            if (action != null) {
                action.run();
            }
        } else {
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_NONE, null);
        }
    }

    /**
     * Tracks the board position, then opens the post. When fanStar is present, its id and name are
     * passed as mention extras; otherwise the extras are null.
     */
    public final void openFanComment(FeedPostBean post, BoardPosition boardPosition, SuperStarBean fanStar) {
        EventBuilder createEvent = new EventBuilder();
        createEvent.withPosition(post.getPostId(), post.getSubscriberOnly(), boardPosition);
        SysApplication.getInstance().getAmplitude().track("FeedPostBarTap", createEvent);
        runWhenReady(post.getSubscriberOnly(), () -> {
            ParamMap extras = null;
            if (fanStar != null) {
                extras = new ParamMap();
                extras.add("mentionUserId", fanStar.userId);
                extras.add("mentionName", fanStar.getUserName());
            }
            BoostUtils.openFeedItem(mContext, post, extras);
        });
    }

    /**
     * Nothing is added unless both lists are non-null. The label and the id are always added
     * together, keeping the two lists aligned.
     */
    public final void addMenuItem(List<Integer> actions, List<String> itemLabels, int stringId) {
        if (actions != null && itemLabels != null) {
            itemLabels.add(mContext.getString(stringId));
            actions.add(stringId);
        }
    }

    /**
     * Runs flashAndBoost at once when logged in; otherwise it is deferred to the fragment and the
     * TYPE_FEED_CONTENT page opens.
     */
    public final void handleVideoTap(View shiningIcon, FeedPostBean post) {
        if (SysApplication.isLoggedIn) {
            flashAndBoost(shiningIcon, post);
        } else {
            mAdapter.fragment.runWhenReady(() -> flashAndBoost(shiningIcon, post));
            BoostUtils.openPageOrRun(mContext, PageType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Saves the icon URL for the change check in bindModel and loads it into ivMyAvatar with the
     * avatar display options.
     */
    public final void refreshCurrentUser() {
        currentUserId = SysApplication.getInstance().getMyIcon();
        ImageLoader.getInstance().displayImage(currentUserId, ivMyAvatar, SysApplication.getInstance().getAvatarOptions());
    }

    /**
     * Hands the holder and post id to a BackgroundLoadTask and starts it.
     */
    public final void loadPostById(final long j) {
        new BackgroundLoadTask(this, j).execute();
    }

    /**
     * Removes item from the adapter's merged list and, for posts, from the shared post view model.
     */
    public static void removeItem(NotzzListViewHolder holder, Object item) {
        // The index must be read before the remove below, because the flag set below is the
        // position in the merged list (the adapter's removed row). It is -1 when the item is not in that list.
        int pos = holder.mAdapter.getMergedItems().indexOf(item);
        // Only posts touch the view model; other item types are just dropped from the merged list.
        if (item instanceof FeedPostBean) {
            SysApplication.getInstance().getPostViewModel().setFlag(pos);
            SysApplication.getInstance().getPostViewModel().removePost((FeedPostBean) item);
        }
        holder.mAdapter.getMergedItems().remove(item);
        // When the adapter has a handler, a forcePlayVideo ActionRequest is posted on the default
        // EventBus 1500 ms later; without one, nothing is posted.
        Handler handler = holder.mAdapter.handler;
        if (handler != null) {
            handler.postDelayed(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new ActionRequest(ActionType.forcePlayVideo)), 1500L);
        }
    }
}
