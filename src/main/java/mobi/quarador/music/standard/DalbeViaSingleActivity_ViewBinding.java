/*
 * Connects the single-post screen's views to DalbeViaSingleActivity. Each required view is looked
 * up in the inflated hierarchy and written into a field of the target when one is kept. Each
 * clickable view also gets its own listener object, built from this binding and the target. Plain
 * views use a one-step typed lookup, while clickable ones are first found as a bare View, then
 * cast for the field, and that same View instance receives the listener. Every lookup goes through
 * ButterKnife's Utils, which throws naming the field or method when an id is missing or mistyped,
 * so the layout has to contain all these ids.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a541.R;

import app.feed.DalbeViaSingleClickFifth;
import app.feed.DalbeViaSingleClickFourth;
import app.feed.DalbeViaSingleClickListener;
import app.feed.DalbeViaSingleClickSeventh;
import app.feed.DalbeViaSingleClickSixth;
import app.feed.DalbeViaSingleClickFirst;
import app.feed.DalbeViaSingleClickSecond;
import app.feed.DalbeViaSingleClickThird;
import app.feed.DalbeViaSingleFan3Click;
import app.feed.DalbeViaSingleStarBoardClick;
import app.feed.DalbeViaSingleMyStarClick;
import app.feed.DalbeViaSingleArtistIconClick;
import app.feed.DalbeViaSingleTapListener;
import app.feed.DalbeViaSingleLikeListener;
import app.feed.DalbeViaSingleMoreListener;
import app.feed.DalbeViaSingleReplyListener;
import app.feed.DalbeViaSingleMenuListener;

/**
 * Assigns the view fields of DalbeViaSingleActivity and attaches one click listener to each
 * clickable view. Fields are written directly from this class, so they must stay at least
 * package-private in this package.
 */
public class DalbeViaSingleActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread after the layout is inflated, since views are read and listeners
     * attached directly; source is the root searched for every id. The steps run top to bottom
     * with no rollback, so a failure partway leaves earlier fields and listeners in place and
     * later ones unset.
     */
    @UiThread
    public DalbeViaSingleActivity_ViewBinding(final DalbeViaSingleActivity target, View source) {
        target.vVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
        // Reused for each clickable view: it holds the found view long enough to cast it for a
        // field and then register the listener on that same object.
        View view;
        // The description names both the field and the onClick method so that a missing-id error
        // reports both uses; the text does not affect the lookup.
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'flVideo' and method 'onClick'");
        // The cast fails if the view at video_layout is not an AspectRatioFrameLayout, which stops
        // binding before this view's listener is attached.
        target.flVideo = Utils.castView(view, R.id.video_layout, "field 'flVideo'", AspectRatioFrameLayout.class);
        // A new listener instance is built for each clickable view, each from this binding and the
        // target, so no listener object is shared between views.
        view.setOnClickListener(new DalbeViaSingleClickThird(this, target));
        view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
        target.ivVideoThumbnail = Utils.castView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'", SimpleDraweeView.class);
        view.setOnClickListener(new DalbeViaSingleClickFourth(this, target));
        // Views without click handling are read in one step by findRequiredViewAsType, which
        // combines the lookup and the type check.
        target.pbVideo = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
        target.ivVideoShiningStar = Utils.findRequiredViewAsType(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
        target.vImageGroup = Utils.castView(view, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
        view.setOnClickListener(new DalbeViaSingleClickFifth(this, target));
        target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_view, "field 'ivMainImage'", SimpleDraweeView.class);
        // Looked up only to check that the view is present; the result is not stored.
        Utils.findRequiredView(source, R.id.image_lock_layout, "field 'vImageLock'");
        target.pbImage = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
        target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
        // The three fan rows are stored as plain View fields, so no cast is made and any view type
        // at these ids is accepted.
        view = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        target.vFan1 = view;
        view.setOnClickListener(new DalbeViaSingleClickSixth(this, target));
        view = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        target.vFan2 = view;
        view.setOnClickListener(new DalbeViaSingleClickSeventh(this, target));
        view = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        target.vFan3 = view;
        view.setOnClickListener(new DalbeViaSingleFan3Click(this, target));
        // Avatars, badges and star counts are bound for indexes 1 to 3, matching the fan_icon,
        // sub_icon and fan_star_count ids that carry the same suffix.
        target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleStarBoardClick(this, target));
        target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
        // The my_star_layout view only receives a listener; although its description names a
        // field, nothing is stored for it in the target. The like and edit-comment layouts further
        // down are handled the same way.
        view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleMyStarClick(this, target));
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
        target.ivAuthorAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleArtistIconClick(this, target));
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        target.ivSubscribeBadge = Utils.findRequiredViewAsType(source, R.id.ivSubscribeBadge, "field 'ivSubscribeBadge'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);
        target.tvPostType = Utils.findRequiredViewAsType(source, R.id.tvPostType, "field 'tvPostType'", TextView.class);
        // The caption text and the view-comments text each get a listener, unlike the translate
        // text and comment rows that follow, which are bound without one.
        view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
        view.setOnClickListener(new DalbeViaSingleClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvViewComments, "field 'tvViewComments' and method 'onClick'");
        target.tvViewComments = Utils.castView(view, R.id.tvViewComments, "field 'tvViewComments'", TextView.class);
        view.setOnClickListener(new DalbeViaSingleTapListener(this, target));
        target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        // The comment rows are assigned in 3, 2, 1 order; each id is looked up on its own, so this
        // order has no effect on the result.
        target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);
        target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);
        target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);
        // Found only to attach its listener; the like image and count inside are bound separately
        // as ivStar and tvStarCount.
        view = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleLikeListener(this, target));
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "field 'vCommentLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleMoreListener(this, target));
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        // The share image is both stored and given its listener, so the field and the handler
        // refer to the same view object.
        view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleReplyListener(this, target));
        view = Utils.findRequiredView(source, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
        target.ivRepostButton = Utils.castView(view, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleMenuListener(this, target));
        view = Utils.findRequiredView(source, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
        // The cast view is checked but not stored.
        Utils.castView(view, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
        // The listener goes on the found view, the same object whose ImageView type was just
        // checked.
        view.setOnClickListener(new DalbeViaSingleClickFirst(this, target));
        // The swipeRefreshLayout and ivVideoPlay bindings come after the clickable views and get
        // no handler here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);

        // This lookup exists only for the listener: its description names just the onClick method,
        // and no field of the target is written.
        view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleClickSecond(this, target));
    }

    /**
     * Leaves every target field and every registered listener in place; nothing is cleared or
     * detached here.
     */
    @Override
    public void unbind() {
    }
}
