/*
 * Binds the views of a feed item into a DalbeViaHolder in one constructor pass on the UI thread,
 * covering media areas, three fan slots, the viewer's own star slot, author details, caption and
 * translation, comment previews and action buttons. Seventeen views get click listeners, each from
 * a distinct listener class, so which action a tap triggers is fixed by the class attached rather
 * than by any argument. Several views are found only to check their presence or type, or to carry
 * a listener, and are never assigned to the holder. The unbind method does nothing.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a541.R;

import app.dalbevia.listener.DalbeViaClickOne;
import app.dalbevia.listener.DalbeViaClickTwo;
import app.dalbevia.listener.DalbeViaClickThree;
import app.dalbevia.listener.DalbeViaClickFour;
import app.dalbevia.listener.DalbeViaClickFive;
import app.dalbevia.listener.DalbeViaClickSix;
import app.dalbevia.listener.DalbeViaClickSeven;
import app.dalbevia.listener.DalbeViaClickEight;
import app.dalbevia.listener.DalbeViaClickNine;
import app.dalbevia.listener.DalbeViaClickTen;
import app.dalbevia.listener.DalbeViaClickEleven;
import app.dalbevia.listener.DalbeViaClickTwelve;
import app.dalbevia.listener.DalbeViaClickThirteen;
import app.dalbevia.listener.DalbeViaClickFourteen;
import app.dalbevia.listener.DalbeViaClickFifteen;
import app.dalbevia.listener.MyStarClickListener;
import app.dalbevia.listener.ArtistIconClickListener;

/**
 * Binds the feed item views to DalbeViaHolder fields and attaches click handlers. Each listener
 * receives this binding and the target holder.
 */
public class DalbeViaHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup runs in order through Butterknife's Utils. A missing id or a wrong view type
     * throws IllegalStateException with the quoted description, which ends the constructor with
     * only the earlier fields assigned.
     */
    @UiThread
    public DalbeViaHolder_ViewBinding(DalbeViaHolder target, View source) {
        View view;
        // The video group is stored without a listener, while the video layout and the thumbnail
        // each get their own click handler.
        target.vVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
        // The shared local keeps the untyped reference, so the listener below is set on the same
        // object that castView checked as an AspectRatioFrameLayout.
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
        target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
        view.setOnClickListener(new DalbeViaClickNine(this, target));
        view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
        target.ivVideoThumbnail = Utils.castView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'", SimpleDraweeView.class);
        view.setOnClickListener(new DalbeViaClickTen(this, target));
        target.pbVideo = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
        target.ivVideoShiningStar = Utils.findRequiredViewAsType(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
        target.vImageGroup = Utils.castView(view, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
        view.setOnClickListener(new DalbeViaClickEleven(this, target));
        target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_view, "field 'ivMainImage'", SimpleDraweeView.class);
        // Only checks that the view is present; it is not kept on the holder
        Utils.findRequiredView(source, R.id.image_lock_layout, "field 'vImageLock'");
        target.pbImage = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
        target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
        // The three fan slots are stored as plain View, and each gets its own listener class
        // (Twelve, Thirteen, Fourteen).
        view = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        target.vFan1 = view;
        view.setOnClickListener(new DalbeViaClickTwelve(this, target));
        view = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        target.vFan2 = view;
        view.setOnClickListener(new DalbeViaClickThirteen(this, target));
        view = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        target.vFan3 = view;
        view.setOnClickListener(new DalbeViaClickFourteen(this, target));
        // The avatar, badge and star-count fields use the same suffix 1 to 3 as their resource
        // ids, so index n in each group lines up with fan slot n.
        target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        // The see-more button is clickable through DalbeViaClickFifteen. pbLoadStarBoard, bound
        // right after it, is an AVLoadingIndicatorView rather than a platform ProgressBar.
        view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        view.setOnClickListener(new DalbeViaClickFifteen(this, target));
        target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
        // The description names a field vMyLayout, but the view is never assigned to the holder;
        // it is found only to receive MyStarClickListener.
        view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        view.setOnClickListener(new MyStarClickListener(this, target));
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        // Among the author details bound here, only the avatar is clickable; the badge, post time,
        // id, post type and name are stored without listeners.
        view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
        target.ivAuthorAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
        view.setOnClickListener(new ArtistIconClickListener(this, target));
        target.ivSubscribeBadge = Utils.findRequiredViewAsType(source, R.id.ivSubscribeBadge, "field 'ivSubscribeBadge'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);
        target.tvPostType = Utils.findRequiredViewAsType(source, R.id.tvPostType, "field 'tvPostType'", TextView.class);
        // The caption is clickable through DalbeViaClickOne, and tvViewComments below through
        // DalbeViaClickTwo.
        view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
        view.setOnClickListener(new DalbeViaClickOne(this, target));
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvViewComments, "field 'tvViewComments' and method 'onClick'");
        target.tvViewComments = Utils.castView(view, R.id.tvViewComments, "field 'tvViewComments'", TextView.class);
        view.setOnClickListener(new DalbeViaClickTwo(this, target));
        target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        // pbTranslate uses the same resource id as in the comment row binding. This works because
        // each lookup searches only within its own source view.
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        // Comment previews and sticker images are bound from slot 3 down to slot 1. The order only
        // decides which missing id is reported first.
        target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);
        target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);
        target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);
        // As with the my-star slot, the like layout is not stored and only carries
        // DalbeViaClickThree; ivStar and tvStarCount are bound as separate fields.
        view = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaClickThree(this, target));
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        view.setOnClickListener(new DalbeViaClickFour(this, target));
        view = Utils.findRequiredView(source, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
        target.ivRepostButton = Utils.castView(view, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
        view.setOnClickListener(new DalbeViaClickFive(this, target));
        view = Utils.findRequiredView(source, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
        // Type check only; the cast view is not stored on the holder
        Utils.castView(view, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
        view.setOnClickListener(new DalbeViaClickSix(this, target));
        // ivVideoPlay is stored without a listener of its own, unlike the video layout and
        // thumbnail above.
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        // The last two layouts have descriptions that name only a method because no field is
        // bound; they are looked up solely to carry DalbeViaClickSeven and DalbeViaClickEight.
        view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
        view.setOnClickListener(new DalbeViaClickSeven(this, target));
        view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
        view.setOnClickListener(new DalbeViaClickEight(this, target));
    }

    /**
     * Required by Unbinder; nothing is cleared, so the holder fields and all listeners set above
     * stay attached after this call.
     */
    @Override
    public void unbind() {
    }
}
