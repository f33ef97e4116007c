/*
 * Connects the TutorialActivity layout to its fields. Each view is found by id under source
 * through butterknife's Utils, checked against the expected class and stored on target. A missing
 * id or a wrong type throws at once, and the description string names the field or method
 * involved, so a layout change shows up when the binding is built rather than later. Five views
 * also get click listeners, TutorialClickListener through TutorialClickListener5, each built with
 * this binding and the target. unbind does nothing, so target keeps every reference after
 * unbinding.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.feed.TutorialClickListener;
import app.feed.TutorialClickListener2;
import app.feed.TutorialClickListener3;
import app.feed.TutorialClickListener4;
import app.feed.TutorialClickListener5;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a541.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    @UiThread
    public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
        // Reused for each view that needs both a field and a click listener, so each castView and
        // setOnClickListener must follow the findRequiredView that loaded that view.
        View view;
        // Using findRequiredView and then castView, instead of findRequiredViewAsType, keeps an
        // untyped View to pass to setOnClickListener.
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
        target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
        view.setOnClickListener(new TutorialClickListener(this, target));

        // Views without a field are still looked up so that a missing view fails here
        Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", SimpleDraweeView.class);

        Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressBar'", ProgressBar.class);

        Utils.findRequiredViewAsType(source, R.id.video_notzz_like_shining_image, "field 'videoShiningImage'", ImageView.class);

        // Same field-plus-listener pattern as video_layout, this time with the second listener
        // class.
        view = Utils.findRequiredView(source, R.id.notzz_image_layout, "field 'mainImageLayout' and method 'onClick'");
        target.mainImageLayout = Utils.castView(view, R.id.notzz_image_layout, "field 'mainImageLayout'", RelativeLayout.class);
        view.setOnClickListener(new TutorialClickListener2(this, target));

        target.mainImage = Utils.findRequiredViewAsType(source, R.id.notzz_image, "field 'mainImage'", SimpleDraweeView.class);

        // Looked up as a plain View, so only its presence is checked, not its class.
        Utils.findRequiredView(source, R.id.feed_lock_layout, "field 'lockLayout'");

        target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.notzz_image_progress_bar, "field 'imageProgressBar'", ProgressBar.class);

        Utils.findRequiredViewAsType(source, R.id.notzz_like_shining_image, "field 'ivImageShiningStar'", ImageView.class);

        // The three fan rows are stored as plain Views; their avatar, badge and star-count
        // children follow in the same 1, 2, 3 order.
        target.vFan1 = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1'");

        target.vFan2 = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2'");

        target.vFan3 = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3'");

        target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);

        target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);

        target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);

        // The sub_icon ids feed the ivFanBadge fields.
        target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);

        target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);

        target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);

        // The fan_star_count ids feed the tvFanStar fields.
        target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);

        target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);

        target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);

        // Stored as an ImageView field only; no listener is attached to it here.
        target.ivSeeStarBoard = Utils.findRequiredViewAsType(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);

        // my_star_layout is checked for presence only, while the three children below it are
        // stored.
        Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout'");

        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);

        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);

        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);

        target.ivArtistAvatar = Utils.findRequiredViewAsType(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);

        target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);

        // Its type is checked as ImageView, but the view is not stored.
        Utils.findRequiredViewAsType(source, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);

        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);

        // The caption is the third view with a listener and is stored as tvArticle.
        view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
        view.setOnClickListener(new TutorialClickListener3(this, target));


        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);

        // The comment rows are bound in the order 3, 2, 1, as are the stickers; the order has no
        // effect because each lookup stands alone.
        target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);

        target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);

        target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);

        // The torbetro ids of the comment rows feed the ivSticker fields.
        target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);

        target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);

        target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);

        // The like, comment-count and share views are stored without listeners.
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);

        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);

        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);

        target.ivShare = Utils.findRequiredViewAsType(source, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);

        target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", TextView.class);
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
        target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);

        // These input ids (comment_layout, comment_editText, torbetro_button, send_button) are also
        // bound by TutorialCommentActivity, so both layouts must keep them.
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ConstraintLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
        target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);

        // These two layouts get listeners but no field, so each id only has to exist in the
        // layout; the description names only the method.
        view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
        view.setOnClickListener(new TutorialClickListener4(this, target));

        view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
        view.setOnClickListener(new TutorialClickListener5(this, target));
    }

    /**
     * Empty, so no listener is removed and no field is cleared.
     */
    @Override
    public void unbind() {
    }
}
