/*
 * Binds one feed post into a RecyclerView row and handles the row's taps. The post can be a video
 * or an image, and the row shows its article with optional translation, the top three fans, the
 * top three comments, the star and comment counts, and the share or repost button. bindPost is the
 * full entry point: it sets up the media, then calls bindStarBoard, updateMyProfile, bindComments
 * and setShareVisibility. bindPostStats does a lighter refresh of the counts only. onClick looks
 * up the post at the holder's adapter position and routes on the view id. When the user is not
 * logged in, an action is stored through adapter.fragment.setDataCallback before
 * BoostUtils.openPageOrRun is called. The holder keeps per-row state in lastClickedPostId, which
 * drives double-tap detection across taps, and reads app-wide settings from SysApplication.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import api.callback.ApiManager;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;
import app.model.ActionPayload;
import app.model.ActionType;
import app.comment.adapter.DalbeViaAdapter;
import app.dalbevia.listener.DalbeViaBlockCallbackTwo;
import app.dalbevia.listener.DalbeViaActionOne;
import app.dalbevia.listener.DalbeViaActionTwo;
import app.dalbevia.listener.DalbeViaBlockCallbackOne;
import app.dalbevia.listener.DalbeViaImageListener;
import app.dalbevia.listener.DalbeViaLoader;
import app.dalbevia.listener.DalbeViaReplyAction;
import app.dalbevia.listener.DalbeViaTranslateCallback;
import app.dalbevia.listener.DalbeViaZoomListener;
import app.dalbevia.listener.DalbeViaBlockCallbackThree;
import app.dalbevia.listener.VideoThumbnailListener;
import app.account.login.BoostUtils;
import app.account.login.Translator;
import app.ui.widget.ParamMap;
import app.fan.mention.InputHelper;
import app.delay.DelayTask;
import app.player.control.VideoViewHolder;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.widget.zoom.LikeCallback;
import com.widget.zoom.LikeLongPressListener;
import com.widget.zoom.LikeTapListener;
import com.widget.zoom.LikeAnimation;
import app.advertising.StringUtils;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.json.JSONObject;

/**
 * Also implements VideoViewHolder, so player code can reach the thumbnail, progress bar and video
 * layout through the three getters near the end.
 */
public class DalbeViaHolder extends RecyclerView.ViewHolder implements VideoViewHolder {
    public View rootView;
    public Context context;

    public DalbeViaAdapter adapter;
    /**
     * These three values are read once from the application when the holder is created, not on
     * each bind.
     */
    public DisplayImageOptions avatarLoader = SysApplication.instance.getAvatarOptions();
    public DisplayImageOptions imageLoader = SysApplication.instance.getImageOptions();
    public ImageLoader imageLoaderHelper = ImageLoader.getInstance();
    /**
     * The set of hidden fan ids is fetched when the holder is created; bindComment checks each
     * comment author's profile id against it.
     */
    public Set<Long> blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();

    /**
     * Post id of a first tap that is still waiting for a possible second tap; 0 means no tap is
     * pending. onClick sets it on the first tap and clears it on the second tap or when the delay
     * runs out.
     */
    public long lastClickedPostId;

    public TextView tvId;
    public TextView tvPostType;
    public RelativeLayout vVideoGroup;
    public SimpleDraweeView ivVideoThumbnail;
    public ProgressBar pbVideo;
    public ImageView ivMyAvatar;
    public ImageView ivMyBadge;
    public TextView tvMyStar;
    public ImageView ivAuthorAvatar;
    public TextView tvAuthorName;
    public ImageView ivSubscribeBadge;
    public ProgressBar pbTranslate;
    public TextView tvTranslate;
    public TextView tvPostTime;
    public TextView tvArticle;
    public TextView tvComment1;
    public TextView tvComment2;
    public TextView tvComment3;
    public TextView tvViewComments;
    public ImageView ivSticker1;
    public ImageView ivSticker2;
    public ImageView ivSticker3;
    public RelativeLayout vImageGroup;
    public SimpleDraweeView ivMainImage;
    public ProgressBar pbImage;
    public TextView tvStarCount;
    public TextView tvCommentCount;
    public ImageView ivSeeStarBoard;
    public AVLoadingIndicatorView pbLoadStarBoard;
    public View vFan1;
    public ImageView ivFanAvatar1;
    public ImageView ivFanBadge1;
    public TextView tvFanStar1;
    public View vFan2;
    public ImageView ivFanAvatar2;
    public ImageView ivFanBadge2;
    public TextView tvFanStar2;
    public View vFan3;
    public ImageView ivFanAvatar3;
    public ImageView ivFanBadge3;
    public TextView tvFanStar3;
    public ImageView ivRepostButton;
    public ImageView ivShare;
    public ImageView ivStar;
    public AspectRatioFrameLayout videoLayout;
    public ImageView ivVideoShiningStar;
    public ImageView ivVideoPlay;
    public ImageView ivImageShiningStar;

    /**
     * Takes the owning adapter, which onClick uses to look up the current post and whose fragment
     * is used for deferred actions and for the popup's activity.
     */
    public DalbeViaHolder(DalbeViaAdapter adapter, View itemView) {
        super(itemView);
        // Must run before any view field is touched, because the annotated view fields stay null
        // until ButterKnife binds them.
        ButterKnife.bind(this, itemView);

        // In right-to-left layouts the "see star board" arrow is turned half a turn so that it
        // points the other way.
        if (SysApplication.instance.isRtlLayout()) {
            ivSeeStarBoard.setRotation(180.0f);
        }

        this.adapter = adapter;
        rootView = itemView;
        context = itemView.getContext();

        // Shows the current user's avatar straight away; updateMyProfile loads it again on every
        // bind.
        imageLoaderHelper.displayImage(SysApplication.instance.getMyIcon(), ivMyAvatar, avatarLoader);
        // When the feed config hides other fans' star numbers, both the star icons and the three
        // fan count texts are hidden for the life of this holder.
        if (AppHelper.appConfig.getFeed().isHideOtherFansSuperstarNumber()) {
            itemView.findViewById(R.id.star_1).setVisibility(View.GONE);
            itemView.findViewById(R.id.star_2).setVisibility(View.GONE);
            itemView.findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the avatar URL and premium state fresh on each call, so changes to the user's profile
     * show up on the next bind. The star count is handed to setMyStarCount, which clamps negative
     * values.
     */
    public void updateMyProfile(int star) {
        String myAvatarUrl = SysApplication.instance.getMyIcon();
        imageLoaderHelper.displayImage(myAvatarUrl, ivMyAvatar, avatarLoader);
        ivMyBadge.setVisibility(SysApplication.instance.isPremiumUser() ? View.VISIBLE : View.GONE);
        setMyStarCount(star);
    }

    /**
     * Rebinds every part of the row from a post. A null post returns before any view is changed.
     */
    public void bindPost(DalbeViaBean post) {
        if (post == null) {
            return;
        }

        // In debug mode the row shows the post id and type name. When the post has a video URL,
        // tapping the type text shows that URL in a long toast.
        if (SysApplication.instance.isDebugMode()) {
            tvId.setText(String.valueOf(post.postId));
            tvId.setVisibility(View.VISIBLE);
            tvPostType.setText(post.getPostTypeName());
            tvPostType.setVisibility(View.VISIBLE);

            String videoUrl = post.videoUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                tvPostType.setOnClickListener(v -> {
                    AppHelper.makeCustomToast(SysApplication.instance, videoUrl, Toast.LENGTH_LONG).show();
                });
            }
        }

        // Lets code that only holds the row's root view get back to this holder.
        rootView.setTag(this);

        // types 1 and 2 are shown in the video group
        if (post.type == 1 || post.type == 2) {
            vImageGroup.setVisibility(View.GONE);
            vVideoGroup.setVisibility(View.VISIBLE);
            setLongClickMenu(videoLayout, post);
            setLongClickMenu(ivVideoThumbnail, post);
            // For video posts, photo holds the thumbnail URL. If it is empty, the video group is
            // shown with no thumbnail, no popup and no progress bar change.
            String photo = post.photo;
            Logger.FOREST.debug("showVideoThumbnail - url: " + photo + ", id: " + post.postId);
            if (!TextUtils.isEmpty(photo)) {
                // The share count is passed as the width and the like count as the height.
                // resizeVideo compares the two to choose a landscape or square height.
                resizeVideo(ivVideoThumbnail, post.shareCount, post.likeCount);
                // With auto-play on start, the video layout is shown and the popup gets the post
                // id attached. Otherwise the play icon and thumbnail are shown, and the popup is
                // created without a post id.
                boolean switchVideoPlayOnStart = SysApplication.switchVideoPlayOnStart;
                if (switchVideoPlayOnStart) {
                    ivVideoPlay.setVisibility(View.GONE);

                    videoLayout.setVisibility(View.VISIBLE);
                    createPopup(true, videoLayout, post).play();
                } else {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    createPopup(false, ivVideoThumbnail, post).play();
                }
                ivVideoThumbnail.setVisibility(View.VISIBLE);
                pbVideo.setVisibility(View.VISIBLE);

                // The listener receives this holder so it can update the video views when Fresco
                // reports the thumbnail load.
                VideoThumbnailListener controllerListener = new VideoThumbnailListener(this);
                // A failure while parsing the URI or building the controller is only logged, which
                // leaves the thumbnail view without a new controller.
                try {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photo))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setControllerListener(controllerListener)
                            .setAutoPlayAnimations(true)
                            .build();
                    ivVideoThumbnail.setController(controller);
                } catch (Exception e) {
                    Logger.FOREST.logError(e, "showVideoThumbnail Exception:");
                }
            }
        } else {
            vVideoGroup.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);
            String photo = post.photo;
            // Only URLs that begin with "http" are loaded; this also covers "https". Any other or
            // empty photo hides the whole image group.
            if (TextUtils.isEmpty(photo) || !photo.startsWith("http")) {
                vImageGroup.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = vImageGroup.getLayoutParams();
                // Sets the image group's height to the screen width, which gives a square slot.
                layoutParams.height = SysApplication.instance.getScreenWidth();
                vImageGroup.setLayoutParams(layoutParams);
                vImageGroup.setVisibility(View.VISIBLE);
                pbImage.setVisibility(View.VISIBLE);
                setLongClickMenu(vImageGroup, post);

                // The listener gets both the holder and the post, so the load callbacks can tell
                // which post they belong to.
                DalbeViaImageListener controllerListener = new DalbeViaImageListener(this, post);
                try {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photo))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    // Passing the old controller lets Fresco reuse it when a recycled row is bound
                    // again. Tap-to-retry lets the user reload after a failed load.
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    AbstractDraweeController controller = builder
                            .setImageRequest(imageRequest)
                            .setOldController(ivMainImage.getController())
                            .setControllerListener(controllerListener)
                            .setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true)
                            .build();
                    ivMainImage.setController(controller);
                } catch (ClassCastException e) {
                    Logger.FOREST.logError(e, "setMainImage ClassCastException e = ");
                }
            }
        }

        List<SuperStarBean> superFanList;
        // When the top fans have not been downloaded, a null list is passed on, and bindStarBoard
        // shows its loading spinner instead of the fan slots.
        if (post.isDownloadTopFans) {
            superFanList = post.getSuperStarList();
        } else {
            superFanList = null;
        }
        bindStarBoard(superFanList);

        updateMyProfile(post.selfSuperstarCount);

        //bind author
        imageLoaderHelper.displayImage(BoostUtils.resolveAvatarUrl(false, post.userId, post.userIcon), ivAuthorAvatar, avatarLoader);
        String time = BoostUtils.formatTimeAgoFlag(System.currentTimeMillis(), post.createTime, false);
        tvPostTime.setText(time);
        ivSubscribeBadge.setVisibility(post.isSuperFan ? View.VISIBLE : View.GONE);

        // Hides a translation spinner that may be left over from a request started on an earlier
        // bind of this recycled row.
        pbTranslate.setVisibility(View.GONE);

        //bind article
        DalbeViaContent content = post.content;
        String userName = post.userName;
        tvAuthorName.setText(userName);
        String article;
        long postId = post.postId;
        Logger.FOREST.verbose("" + postId + ", content: " + content);
        if (content == null) {
            article = "";
        } else {
            article = content.getArticle();
        }
        // These cases count as an empty article: no content, an empty string, an empty JSON array,
        // or a single entry with an empty word. In each, only the author's name is shown, and
        // "view comments" appears when there are top comments.
        if (content == null || TextUtils.isEmpty(article) || article.equals("[]") || article.equals("[{\"t\":0,\"w\":\"\"}]")) {
            tvArticle.setText(BoostUtils.buildStyledMessage(userName, ""));
            tvTranslate.setVisibility(View.GONE);
            tvViewComments.setVisibility(post.getTopComments().size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            Translator translator = SysApplication.instance.getLanguageManager();
            String locale = content.getLocale();
            Translator.TranslateTarget postTarget = Translator.TranslateTarget.DALBEVIA_POST;
            // Translation is offered only when the translator allows it for this author, locale
            // and post target, and the article is not that one specific single-entry form.
            if (translator.canTranslate(post.userId, false, locale, postTarget) && !article.equals("[{\"t\":0,\"w\":\"\u2b50\"}]")) {
                // When translation is offered, the "view comments" link is always hidden.
                tvViewComments.setVisibility(View.GONE);

                // an article wrapped in braces is a macro message in JSON form
                if (article.startsWith("{") && article.endsWith("}")) {
                    showMacroMessage(content, userName);

                    tvTranslate.setVisibility(View.VISIBLE);
                    // A tap flips between the original and translated macro text held in the
                    // content's own JSON, so no network request is made.
                    tvTranslate.setOnClickListener((View v) -> {
                        switchTranslate(postId, content, userName);
                    });

                } else {
                    tvArticle.setText(InputHelper.getInstance().buildMessage(userName, article));

                    tvTranslate.setText(R.string.TranslationTap);
                    tvTranslate.setVisibility(View.VISIBLE);
                    // A tap hides the tap text, shows the spinner and requests a translation
                    // asynchronously. The callback receives the holder, content, post id and
                    // author name so it can render the result into this row.
                    tvTranslate.setOnClickListener((View v) -> {
                        tvTranslate.setVisibility(View.GONE);
                        pbTranslate.setVisibility(View.VISIBLE);

                        StringUtils.translatePost(post.postId, new DalbeViaTranslateCallback(this, content, postId, userName));
                    });
                }
            } else {
                tvArticle.setText(InputHelper.getInstance().buildMessage(userName, article));
                tvTranslate.setVisibility(View.GONE);
                tvViewComments.setVisibility(post.getTopComments().size() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        //bind comments
        bindComments(post.getTopComments());

        tvStarCount.setText(String.valueOf(post.superstarCount));
        tvCommentCount.setText(String.valueOf(post.engagementCount));

        // Whether the user is an artist decides between the repost and share buttons; the sharing
        // link is only used for the share button.
        setShareVisibility(SysApplication.instance.isArtist(), post.getSharingLink());
    }

    /**
     * A null list means the fans are still loading: the spinner is shown and all three fan slots
     * are hidden. An empty list hides the spinner, the arrow and every slot. For example, with two
     * fans, slots 1 and 2 are filled, slot 3 is hidden and the arrow is shown.
     */
    public void bindStarBoard(List<SuperStarBean> superStarBeanList) {
        int fanCount;
        if (superStarBeanList == null) {
            fanCount = 0;
        } else {
            fanCount = superStarBeanList.size();
        }
        pbLoadStarBoard.setVisibility(superStarBeanList == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(fanCount > 0 ? View.VISIBLE : View.GONE);
        bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, fanCount > 0 ? superStarBeanList.get(0) : null);
        bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, fanCount > 1 ? superStarBeanList.get(1) : null);
        bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, fanCount > 2 ? superStarBeanList.get(2) : null);
    }

    /**
     * Refreshes only the star-related parts after a star change. Unlike bindPost, it passes
     * getSuperStarList whatever the isDownloadTopFans flag is.
     */
    public void bindPostStats(DalbeViaBean post) {
        tvStarCount.setText(String.valueOf(post.superstarCount));
        bindStarBoard(post.getSuperStarList());

        setMyStarCount(post.selfSuperstarCount);
    }

    /**
     * Negative counts are shown as 0. For example, -3 shows formatCount(0) and leaves the star
     * icon unselected, while any count above 0 selects it.
     */
    public final void setMyStarCount(int myStar) {
        if (myStar < 0) {
            myStar = 0;
        }
        tvMyStar.setText(BoostUtils.formatCount(myStar));
        ivStar.setSelected(myStar > 0);
    }

    /**
     * A first entry with comment id 0 is removed from the given list itself before binding. For
     * example, ids [0, 5, 7, 9] bind 5, 7 and 9 into the three slots. Calling this again on the
     * same list also removes a new first entry if its id is 0.
     */
    public void bindComments(List<DalbeViaComment> topComments) {
        if (topComments != null && topComments.size() > 0 && topComments.get(0).getCommentId() == 0) {
            topComments.remove(0);
        }
        int count = topComments == null ? 0 : topComments.size();
        // A null or short list fills the remaining slots with null, which bindComment turns into
        // hidden views.
        bindComment(tvComment1, ivSticker1, count > 0 ? topComments.get(0) : null);
        bindComment(tvComment2, ivSticker2, count > 1 ? topComments.get(1) : null);
        bindComment(tvComment3, ivSticker3, count > 2 ? topComments.get(2) : null);
    }

    /**
     * A null comment, or one without a user, hides both its views. An author found in
     * blockedUserIds gets their name with a fixed marker string in place of the comment, and the
     * sticker is hidden.
     */
    public final void bindComment(TextView textView, ImageView ivSticker, DalbeViaComment comment) {
        DalbeViaUser author;
        if (comment == null || (author = comment.getUser()) == null) {
            textView.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        } else if (blockedUserIds.contains(author.getMemberAppProfileId())) {
            ivSticker.setVisibility(View.GONE);
            textView.setText(BoostUtils.buildStyledMessage(author.getDisplayName(), "\uD83D\uDEAB"));
            textView.setVisibility(View.VISIBLE);
            return;
        }

        // The shown name comes from BoostUtils, based on the artist flag, profile id and display
        // name, rather than from the raw display name.
        String userName = BoostUtils.resolveDisplayName(author.getIsArtist(), author.getMemberAppProfileId(), author.getDisplayName());
        DalbeViaContent dalbeViaContent = comment.getContent();
        // Type 0 is a text comment shown with the mention helper. Type 4 is a sticker. Any other
        // type skips both branches and reaches only the final line, which makes the text view
        // visible.
        switch (dalbeViaContent.getType()) {
            case 0:
                ivSticker.setVisibility(View.GONE);
                textView.setText(InputHelper.getInstance().buildMessage(userName, dalbeViaContent.getArticle(), (EditText) null));
                break;

            case 4: // sticker comment, its image URL is in the metadata
                textView.setText(BoostUtils.buildStyledMessage(userName, null));
                String comment1Photo = "";
                try {
                    // The metadata is a JSON string. If parsing fails, only a debug line is logged
                    // and the sticker view's visibility is left as it was.
                    JSONObject commentMetadata = new JSONObject(dalbeViaContent.getMetadata());
                    comment1Photo = commentMetadata.optString("photo");
                    imageLoaderHelper.displayImage(BoostUtils.getDalbeViaImageUrl(comment1Photo), ivSticker, imageLoader);
                    ivSticker.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.FOREST.debug("setComment - JSONException: " + e);
                }
                break;

            default:
        }

        textView.setVisibility(View.VISIBLE);
    }

    /**
     * A null fan hides the slot. For the current user's own entry, the live avatar from the
     * application is used in place of the URL stored in the fan data. The check requires a
     * positive id, so an id of 0 never counts as the current user.
     */
    public final void bindFan(View vFan, ImageView ivFan, ImageView ivFanBadge, TextView tvFanStar, SuperStarBean superStarBean) {
        if (superStarBean == null) {
            vFan.setVisibility(View.GONE);
            return;
        }

        String fanAvatarUrl = superStarBean.getUserIcon();
        long fanId = superStarBean.userId;
        if (fanId > 0 && fanId == SysApplication.userId) {
            fanAvatarUrl = SysApplication.instance.getMyIcon();
        }
        imageLoaderHelper.displayImage(fanAvatarUrl, ivFan, avatarLoader);
        tvFanStar.setText(BoostUtils.formatCount(superStarBean.starCount));
        // The badge is shown when BoostUtils.canAccessPremium allows it for the fan's super-fan
        // flag and user id.
        ivFanBadge.setVisibility(BoostUtils.canAccessPremium(superStarBean.superFan, superStarBean.userId) ? View.VISIBLE : View.GONE);
        vFan.setVisibility(View.VISIBLE);
    }

    /**
     * Only for macro messages whose article is a JSON object. The translationToggle flag (false
     * when absent) is flipped, written back into the content's article, and the text is redrawn.
     * The analytics status records the state before the flip. Example: with the toggle false, the
     * event logs "Original", true is stored, and showMacroMessage shows the translated message
     * with the "original" tap label.
     */
    public final void switchTranslate(long postId, DalbeViaContent content, String userName) {
        Logger.FOREST.debug("switchTranslate");
        try {
            JSONObject contentMetadata = new JSONObject(content.getArticle());
            boolean translationToggle = contentMetadata.optBoolean("translationToggle");

            Analytics amplitude = SysApplication.instance.getAmplitude();
            EventBuilder baseE = new EventBuilder();
            baseE.withPostIdValue(postId);
            baseE.withStatus(translationToggle ? "Translation" : "Original");
            baseE.withLanguage(content.getLocale());
            amplitude.logEvent("FanPostTranslateTap", baseE);

            contentMetadata.put("translationToggle", !translationToggle);
            content.setArticle(contentMetadata.toString());
            showMacroMessage(content, userName);
        } catch (Exception e) {
            Logger.FOREST.logError(e, "switchTranslate - JSONException: ");
        }
    }

    /**
     * The article is a JSON object. Its macroArguments field is itself a JSON string, which Gson
     * decodes into a string map using the type from DalbeViaLoader. translationToggle chooses
     * between the translatedMessage and message fields, and the tap label is set to offer the
     * other one.
     */
    public final void showMacroMessage(DalbeViaContent content, String userName) {
        try {
            JSONObject contentMetadata = new JSONObject(content.getArticle());

            Type typeToken = new DalbeViaLoader(this).getType();
            Gson upload = new Gson();
            String macroArgumentsJson = contentMetadata.optString("macroArguments");
            Map<String, String> macroArguments = upload.fromJson(macroArgumentsJson, typeToken);

            if (contentMetadata.optBoolean("translationToggle")) {
                tvArticle.setText(InputHelper.getInstance().buildMessage(userName, contentMetadata.optString("translatedMessage"), macroArguments));
                tvTranslate.setText(R.string.OriginalTap);
            } else {
                tvArticle.setText(InputHelper.getInstance().buildMessage(userName, contentMetadata.optString("message"), macroArguments));
                tvTranslate.setText(R.string.TranslationTap);
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "showMacroMessage - JSONException: ");
        }
    }

    /**
     * These three getters meet the VideoViewHolder contract and hand player code the views this
     * holder owns.
     */
    @Override
    public SimpleDraweeView getVideoThumbnail() {
        return ivVideoThumbnail;
    }

    @Override
    public ProgressBar getVideoProgressBar() {
        return pbVideo;
    }

    @Override
    public AspectRatioFrameLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * Artists always see the repost button and never the share button. Other users see share only
     * when the post has a sharing link.
     */
    public void setShareVisibility(boolean isArtist, String sharingLink) {
        if (isArtist) {
            ivRepostButton.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        } else {
            ivRepostButton.setVisibility(View.GONE);
            ivShare.setVisibility(TextUtils.isEmpty(sharingLink) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Keeps the label list and the id list aligned, so index i in one matches index i in the
     * other; the menu click handler relies on this. If either list is null, nothing is added.
     */
    public final void addMenuItem(List<Integer> menuIds, List<String> menuItems, int menuId) {
        if (menuIds == null || menuItems == null) {
            return;
        }

        menuItems.add(context.getString(menuId));
        menuIds.add(menuId);
    }

    public void onClick(View v) {
        DalbeViaBean post;
        // Only DalbeViaBean rows are handled. Any other item at this position is logged and
        // ignored.
        Object item = adapter.getItem(getAdapterPosition());
        if (item instanceof DalbeViaBean) {
            post = (DalbeViaBean) item;
        } else {
            Logger.FOREST.warn("onClick item is null !!!");
            return;
        }

        // The post is marked as interacted with before any tap is handled, including taps whose
        // case does nothing.
        post.markInteracted();
        long postId = post.postId;
        switch (v.getId()) {
            case R.id.more_image:
                if (SysApplication.isLoggedIn) {
                    showMoreInfo(post);
                } else {
                    // The action is stored as the fragment's data callback, and openPageOrRun is
                    // then called with no runnable of its own.
                    adapter.fragment.setDataCallback(() -> {
                        showMoreInfo(post);
                    });
                    BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_DALBEVIA, null);
                }
                break;

            case R.id.notzz_artist_icon:
            case R.id.notzz_like_layout:
            case R.id.my_star_layout:
                if (SysApplication.isLoggedIn) {
                    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                    // Posts a boost-popup event on the default EventBus, carrying the post id and
                    // this holder so the receiver knows which row to update.
                    ActionPayload payload = new ActionPayload(ActionType.popupBoostWindow);
                    payload.postId = postId;
                    payload.feedHolder = this;
                    eventBus.post(payload);
                } else {
                    adapter.fragment.setDataCallback(() -> {
                        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                        ActionPayload payload = new ActionPayload(ActionType.popupBoostWindow);
                        payload.postId = postId;
                        payload.feedHolder = this;
                        eventBus.post(payload);
                    });
                    BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_DALBEVIA, null);
                }
                break;
            case R.id.video_layout:
            case R.id.image_group_view:
            case R.id.video_thumbnail:
                // Only the video layout counts as video. The thumbnail and the image group both
                // use the image shining star.
                boolean isVideo = v.getId() == R.id.video_layout;
                // a second tap on the same post before the 250 ms delay runs out counts as a double tap
                boolean isDoubleClick = lastClickedPostId == postId;
                if (isDoubleClick) {
                    lastClickedPostId = 0;
                    if (SysApplication.isLoggedIn) {
                        showShiningStar(postId, isVideo);
                    } else {
                        adapter.fragment.setDataCallback(() -> {
                            showShiningStar(postId, isVideo);
                        });
                        BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_DALBEVIA, null);
                    }
                } else {
                    lastClickedPostId = postId;
                    // The delayed task opens the post only if no second tap has cleared or
                    // replaced the pending id in the meantime. A tap on a different post within
                    // the window replaces the pending id, so the first post does not open.
                    new DelayTask(() -> {
                        if (lastClickedPostId == postId) {
                            lastClickedPostId = 0;
                            BoostUtils.openDalbeViaItem(context, post, null);
                        }
                    }).execute(250);
                }
                break;
            case R.id.artist_repost_image:
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder baseE = new EventBuilder();
                baseE.withPostIdValue(postId);
                baseE.withType(post.getMediaKind());
                amplitude.logEvent("FanPostRepostTap", baseE);

                // The repost tap is logged first; opening the upload screen is handed to
                // openPageOrRun as its runnable.
                BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_DALBEVIA, ()->BoostUtils.openUploadActivity(context, postId, post.userId, post.userName));
                break;

            case R.id.see_more_fans_button:
                BoostUtils.openStarBoardDalbeVia(context, post);
                break;

            case R.id.feed_share_social_image:
                String link = post.getSharingLink();
                // A post without a link returns here, so nothing else happens for this tap.
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                BoostUtils.shareText(context, link);
                break;

            case R.id.tvViewComments:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
            case R.id.caption:
                ParamMap commentParams = new ParamMap();
                // Every route into the comments opens the post detail with zoomVideoToSmall set to
                // true.
                commentParams.add("zoomVideoToSmall", true);
                BoostUtils.openDalbeViaItem(context, post, commentParams);
                break;
            case R.id.fan_layout_1:  //Open feed page at the first fan
                // Each fan slot is only visible when bindStarBoard had at least that many fans, so
                // get(0), get(1) and get(2) rely on the post's list still being that long.
                SuperStarBean fan1 = post.getSuperStarList().get(0);
                ParamMap fan1Params = new ParamMap();
                fan1Params.add("mentionUserId", fan1.userId);
                fan1Params.add("mentionName", fan1.getUserName());
                BoostUtils.openDalbeViaItem(context, post, fan1Params);
                break;
            case R.id.fan_layout_2:  //Open feed page at the second fan
                SuperStarBean fan2 = post.getSuperStarList().get(1);
                ParamMap fan2Params = new ParamMap();
                fan2Params.add("mentionUserId", fan2.userId);
                fan2Params.add("mentionName", fan2.getUserName());
                BoostUtils.openDalbeViaItem(context, post, fan2Params);
                break;
            case R.id.fan_layout_3:  //Open feed page at the third fan
                SuperStarBean fan3 = post.getSuperStarList().get(2);
                ParamMap fan3Params = new ParamMap();
                fan3Params.add("mentionUserId", fan3.userId);
                fan3Params.add("mentionName", fan3.getUserName());
                BoostUtils.openDalbeViaItem(context, post, fan3Params);
                break;
        }
    }

    /**
     * Builds the gesture popup for a video post. A single tap opens the post, a double tap shows
     * the image shining star and the boost popup, a long press asks to confirm deletion, and a
     * DalbeViaZoomListener gets the holder and post. The popup is created disabled, and the post
     * id is attached only for the auto-play video view.
     */
    public final LikeAnimation createPopup(boolean attachVideoView, View targetView, DalbeViaBean post) {
        // The popup is built on the adapter's fragment activity, so that fragment must be attached
        // when a video post is bound.
        LikeAnimation zoomPopup = new LikeAnimation(adapter.fragment.getActivity());

        zoomPopup.targetView = targetView;
        zoomPopup.setEnabled(false);
        LikeCallback likeCallback = (view) -> BoostUtils.openDalbeViaItem(context, post, null);
        zoomPopup.ensureMutable();
        zoomPopup.tapCallback = likeCallback;
        LikeTapListener longClickListener = (view) -> showShiningStar(post.postId, false);
        zoomPopup.ensureMutable();
        zoomPopup.doubleTapListener = longClickListener;
        LikeLongPressListener likeLongPressListener = (view) -> confirmDeletePost(post);
        zoomPopup.ensureMutable();
        zoomPopup.longPressListener = likeLongPressListener;
        DalbeViaZoomListener dalbeViaZoomListener = new DalbeViaZoomListener(this, post);
        zoomPopup.ensureMutable();
        zoomPopup.zoomListener = dalbeViaZoomListener;

        if (attachVideoView) {
            zoomPopup.setPostId(post.postId);
        }
        return zoomPopup;
    }

    /**
     * Width greater than height counts as landscape and gets a fixed 200 dp height; anything else,
     * including equal values, gets the screen width. For example, 1920 by 1080 gives 200 dp, and
     * 1080 by 1080 gives the screen width.
     */
    public final void resizeVideo(SimpleDraweeView draweeView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        if (width > height) {  //landscape video
            layoutParams.height = SysApplication.instance.dpToPx(200);
        } else {
            layoutParams.height = SysApplication.instance.getScreenWidth();
        }
        draweeView.setLayoutParams(layoutParams);
    }

    public final void setLongClickMenu(View view, DalbeViaBean post) {
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        view.setOnLongClickListener((View v) -> {
            if (SysApplication.isLoggedIn) {
                confirmDeletePost(post);
            } else {
                adapter.fragment.setDataCallback(() -> {
                    confirmDeletePost(post);
                });
                BoostUtils.openPageOrRun(context, ApiManager.PageType.TYPE_DALBEVIA, null);
            }
            return true;
        });
    }

    /**
     * Only an artist or the post's own author gets the dialog; for anyone else the call does
     * nothing. The confirm action is handed to DalbeViaActionOne with this holder and the post.
     */
    public final void confirmDeletePost(DalbeViaBean post) {
        if (SysApplication.instance.isArtist() || post.userId == SysApplication.userId) {
            BoostUtils.showTwoButtonDialog(context, context.getString(R.string.DeletePostDBTitle), context.getString(R.string.DeletePostDBBody), context.getString(R.string.cancel), context.getString(R.string.DeletePostDBDelete), new DalbeViaActionOne(this, post));
        }
    }

    /**
     * Sends the delete request asynchronously; DalbeViaBlockCallbackTwo receives the holder and
     * post to handle the response.
     */
    public final void doDeletePost(DalbeViaBean post) {
        Logger.FOREST.verbose("doDeletePost()");
        ApiManager.getInstance().getForumClient().deletePost(post.postId, new DalbeViaBlockCallbackTwo(this, post));
    }

    /**
     * Sends the hide request asynchronously; DalbeViaBlockCallbackThree receives the holder and
     * post to handle the response.
     */
    public final void doHidePost(DalbeViaBean post) {
        ApiManager.getInstance().getForumClient().hidePost(post.postId, new DalbeViaBlockCallbackThree(this, post));
    }

    /**
     * Builds the menu from the user's role. An artist viewing a post with a link gets Copy, Share,
     * Delete and Block. The author gets Copy (if there is a link) and Delete. Anyone else gets
     * Copy (if there is a link), Hide and Report.
     */
    public final void showMoreInfo(DalbeViaBean post) {
        List<Integer> menuIds = new ArrayList<>();
        List<String> menuItems = new ArrayList<>();
        if (!TextUtils.isEmpty(post.getSharingLink())) {
            addMenuItem(menuIds, menuItems, R.string.CopyPostLink);
        }

        if (SysApplication.instance.isArtist()) {
            if (!TextUtils.isEmpty(post.getSharingLink())) {
                addMenuItem(menuIds, menuItems, R.string.PostActionMoreSharePost);
            }
            addMenuItem(menuIds, menuItems, R.string.PostActionMoreDeletePost);
            addMenuItem(menuIds, menuItems, R.string.PostActionMoreBlockThisUser);
        } else if (post.userId == SysApplication.userId) {
            addMenuItem(menuIds, menuItems, R.string.PostActionMoreDeletePost);
        } else {
            addMenuItem(menuIds, menuItems, R.string.PostActionMoreHidePost);
            addMenuItem(menuIds, menuItems, R.string.PostActionMoreReportPost);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null)
                .setItems(menuItems.toArray(new CharSequence[menuItems.size()]), (dialog, which) -> {
                    String menuItem = menuItems.get(which);
                    Logger.FOREST.debug("item: " + menuItem);

                    EventBuilder baseE = new EventBuilder();
                    baseE.withPostIdValue(post.postId);
                    baseE.withType(post.getMediaKind());
                    baseE.withUserId(post.userId);
                    switch (menuIds.get(which)) {
                        case R.string.PostActionMoreDeletePost:
                                baseE.withOption("delete");
                                SysApplication.instance.getAmplitude().logEvent("FanPostMoreSheetTap", baseE);
                                // Deleting from the menu still goes through confirmDeletePost,
                                // which checks the user's role again.
                                confirmDeletePost(post);
                            break;
                        case R.string.PostActionMoreSharePost:
                                baseE.withOption("share");
                                SysApplication.instance.getAmplitude().logEvent("FanPostMoreSheetTap", baseE);
                                BoostUtils.shareText(context, post.getSharingLink());
                            break;
                        case R.string.CopyPostLink:
                            baseE.withOption("copy");
                            SysApplication.instance.getAmplitude().logEvent("FanPostMoreSheetTap", baseE);

                            // The system service is type-checked before the cast. The link is
                            // copied and the toast shown only when a ClipboardManager is returned.
                            Object clipboardSystemService = context.getSystemService(Context.CLIPBOARD_SERVICE);

                            if (clipboardSystemService instanceof ClipboardManager) {
                                ClipboardManager clipboard = (ClipboardManager) clipboardSystemService;
                                ClipData clip = ClipData.newPlainText("Copy link", post.getSharingLink());
                                clipboard.setPrimaryClip(clip);
                                AppHelper.makeToastFromResource(context, R.string.CopyPostLinkToast, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.string.PostActionMoreHidePost:
                                baseE.withOption("hide");
                                SysApplication.instance.getAmplitude().logEvent("FanPostMoreSheetTap", baseE);
                                BoostUtils.showTwoButtonDialog(context, context.getString(R.string.HidePostDBTitle), context.getString(R.string.HidePostDBBody), context.getString(R.string.cancel), context.getString(R.string.HidePostDBHide), new DalbeViaActionTwo(this, post));
                            break;
                        case R.string.PostActionMoreReportPost:
                                baseE.withOption("report");
                                // Report logs no event here; the event name and builder are passed
                                // to the reason dialog.
                                BoostUtils.showBlockReasonDialog(context, "FanPostMoreSheetTap", baseE);
                            break;
                        case R.string.PostActionMoreBlockThisUser:
                                baseE.withOption("block");
                                SysApplication.instance.getAmplitude().logEvent("FanPostMoreSheetTap", baseE);
                                final String blockSpam = context.getString(R.string.feed_block_spam);
                                final String blockAbusive = context.getString(R.string.feed_block_abusive);
                                // The spam and abusive labels are passed both as the dialog
                                // buttons and to DalbeViaReplyAction, so the action can tell which
                                // button was chosen.
                                BoostUtils.showConfirmDialogWithActions(context, context.getString(R.string.feed_block_message), blockSpam, blockAbusive, new DalbeViaReplyAction(this, post, blockSpam, blockAbusive));
                            break;
                    }

                    // Every menu choice dismisses the dialog after its case has run.
                    dialog.dismiss();
                });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        BoostUtils.showDialogSafely(dialog);
    }

    /**
     * Sends a block request for the post with the given reason string; DalbeViaBlockCallbackOne
     * receives the holder and post for the response.
     */
    public final void fetchPost(DalbeViaBean post, String reason) {
        ApiManager.getInstance().getForumClient().blockPost(post.postId, reason, new DalbeViaBlockCallbackOne(this, post));
    }

    /**
     * Shows the star overlay that matches the media type for 1000 ms, then posts the same
     * boost-popup event that a star tap does.
     */
    public final void showShiningStar(long postId, boolean isVideo) {
        View shiningView = isVideo ? ivVideoShiningStar : ivImageShiningStar;
        shiningView.setVisibility(View.VISIBLE);
        new DelayTask(() -> shiningView.setVisibility(View.GONE)).execute(1000);
        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        ActionPayload payload = new ActionPayload(ActionType.popupBoostWindow);
        payload.postId = postId;
        payload.feedHolder = this;
        eventBus.post(payload);
    }

    /**
     * Static forwarders that give helper classes holding a DalbeViaHolder access to its adapter,
     * context and several instance methods.
     */
    public static DalbeViaAdapter getAdapter(DalbeViaHolder target) {
        return target.adapter;
    }

    public static Context getContext(DalbeViaHolder target) {
        return target.context;
    }

    public static LikeAnimation invokeCreatePopup(DalbeViaHolder target, boolean attachVideoView, View targetView, DalbeViaBean post) {
        return target.createPopup(attachVideoView, targetView, post);
    }

    public static void invokeFetchPost(DalbeViaHolder target, DalbeViaBean post, String reason) {
        target.fetchPost(post, reason);
    }

    public static void invokeSwitchTranslate(DalbeViaHolder target, long postId, DalbeViaContent content, String userName) {
        target.switchTranslate(postId, content, userName);
    }
}
