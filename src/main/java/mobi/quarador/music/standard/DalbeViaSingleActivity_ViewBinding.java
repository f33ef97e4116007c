package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import c.a.c_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a541.R;

import app.feed.DalbeViaSingleClickFifth;
import app.feed.DalbeViaSingleClickFourth;
import app.ui.feed.click.DalbeViaSingleClickListener;
import app.feed.DalbeViaSingleClickSeventh;
import app.feed.DalbeViaSingleClickSixth;
import app.feed.DalbeViaSingleClickFirst;
import app.feed.DalbeViaSingleClickSecond;
import app.feed.DalbeViaSingleClickThird;
import app.feed.DalbeViaSingleFan3Click;
import app.feed.DalbeViaSingleStarBoardClick;
import app.feed.DalbeViaSingleMyStarClick;
import app.feed.DalbeViaSingleArtistIconClick;
import app.ui.feed.click.DalbeViaSingleTapListener;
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
    @UiThread
    public DalbeViaSingleActivity_ViewBinding(final DalbeViaSingleActivity target, View source) {
        target.vVideoGroup = c_2.b(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
        // The one local view is reused for every clickable id. Each setOnClickListener must come
        // after its own lookup and before the next reassignment. Moving it past the next lookup
        // would put the listener on a different view.
        View view;
        // A clickable view is fetched once here, then passed again with its class to fill the
        // typed field. Both calls must use the same id, or the field and the listener end up on
        // different views.
        view = c_2.a(source, R.id.video_layout, "field 'flVideo' and method 'onClick'");
        target.flVideo = c_2.a(view, R.id.video_layout, "field 'flVideo'", AspectRatioFrameLayout.class);
        view.setOnClickListener(new DalbeViaSingleClickThird(this, target));
        view = c_2.a(source, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
        target.ivVideoThumbnail = c_2.a(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'", SimpleDraweeView.class);
        view.setOnClickListener(new DalbeViaSingleClickFourth(this, target));
        target.pbVideo = c_2.b(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
        target.ivVideoShiningStar = c_2.b(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
        view = c_2.a(source, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
        target.vImageGroup = c_2.a(view, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
        view.setOnClickListener(new DalbeViaSingleClickFifth(this, target));
        target.ivMainImage = c_2.b(source, R.id.image_main_view, "field 'ivMainImage'", SimpleDraweeView.class);
        // Looked up only to check that the view is present; the result is not stored.
        c_2.a(source, R.id.image_lock_layout, "field 'vImageLock'");
        target.pbImage = c_2.b(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
        target.ivImageShiningStar = c_2.b(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
        // The fan rows are stored as plain View with no class given, so the layout may use any
        // view type for them.
        view = c_2.a(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        target.vFan1 = view;
        view.setOnClickListener(new DalbeViaSingleClickSixth(this, target));
        view = c_2.a(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        target.vFan2 = view;
        view.setOnClickListener(new DalbeViaSingleClickSeventh(this, target));
        view = c_2.a(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        target.vFan3 = view;
        view.setOnClickListener(new DalbeViaSingleFan3Click(this, target));
        target.ivFanAvatar1 = c_2.b(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        target.ivFanAvatar2 = c_2.b(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        target.ivFanAvatar3 = c_2.b(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        target.ivFanBadge1 = c_2.b(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        target.ivFanBadge2 = c_2.b(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        target.ivFanBadge3 = c_2.b(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        target.tvFanStar1 = c_2.b(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        target.tvFanStar2 = c_2.b(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        target.tvFanStar3 = c_2.b(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        view = c_2.a(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        target.ivSeeStarBoard = c_2.a(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleStarBoardClick(this, target));
        target.pbLoadStarBoard = c_2.b(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
        // Only the listener is attached to my_star_layout. The target keeps no reference to it.
        // The like layout and the edit-comment layout below follow the same rule, so code in the
        // activity cannot reach these three views through fields.
        view = c_2.a(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleMyStarClick(this, target));
        target.ivMyAvatar = c_2.b(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = c_2.b(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = c_2.b(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        view = c_2.a(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
        target.ivAuthorAvatar = c_2.a(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleArtistIconClick(this, target));
        target.tvAuthorName = c_2.b(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        target.ivSubscribeBadge = c_2.b(source, R.id.ivSubscribeBadge, "field 'ivSubscribeBadge'", ImageView.class);
        target.tvPostTime = c_2.b(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = c_2.b(source, R.id.notzz_id, "field 'tvId'", TextView.class);
        target.tvPostType = c_2.b(source, R.id.tvPostType, "field 'tvPostType'", TextView.class);
        // The caption is both a stored field and a click target. The quoted text names the field
        // and the method, and should be kept in step with both when either is renamed.
        view = c_2.a(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = c_2.a(view, R.id.caption, "field 'tvArticle'", TextView.class);
        view.setOnClickListener(new DalbeViaSingleClickListener(this, target));
        view = c_2.a(source, R.id.tvViewComments, "field 'tvViewComments' and method 'onClick'");
        target.tvViewComments = c_2.a(view, R.id.tvViewComments, "field 'tvViewComments'", TextView.class);
        view.setOnClickListener(new DalbeViaSingleTapListener(this, target));
        target.tvTranslate = c_2.b(source, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        target.pbTranslate = c_2.b(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        target.tvComment3 = c_2.b(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        target.tvComment2 = c_2.b(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        target.tvComment1 = c_2.b(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        target.ivSticker3 = c_2.b(source, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);
        target.ivSticker2 = c_2.b(source, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);
        target.ivSticker1 = c_2.b(source, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);
        view = c_2.a(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleLikeListener(this, target));
        target.ivStar = c_2.b(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = c_2.b(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        view = c_2.a(source, R.id.notzz_edit_comment_layout, "field 'vCommentLayout' and method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleMoreListener(this, target));
        target.tvCommentCount = c_2.b(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        view = c_2.a(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = c_2.a(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleReplyListener(this, target));
        view = c_2.a(source, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
        target.ivRepostButton = c_2.a(view, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleMenuListener(this, target));
        view = c_2.a(source, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
        // The cast view is checked but not stored.
        c_2.a(view, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
        view.setOnClickListener(new DalbeViaSingleClickFirst(this, target));
        target.swipeRefreshLayout = c_2.b(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ivVideoPlay = c_2.b(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);

        // This id has no field at all. It is fetched only to attach a listener, which is why the
        // quoted text names just the method. It is bound last, after the other lookups and the
        // swipe layout.
        view = c_2.a(source, R.id.notzz_comment_layout, "method 'onClick'");
        view.setOnClickListener(new DalbeViaSingleClickSecond(this, target));
    }
}
