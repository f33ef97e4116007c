/*
 * Binds the views of NotzzSinglePageActivity's layout to its fields and attaches a listener object
 * to each view that handles clicks, in ButterKnife's generated style. Every lookup fails when its
 * id is missing or has the wrong type. The layout must therefore contain every id named here,
 * including those whose views are checked but not stored. Listeners are built from this binding
 * and the target, and unbind does nothing.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.feed.NotzzClickListener;
import app.feed.NotzzClickListener2;
import app.feed.NotzzClickListener3;
import app.feed.NotzzClickListener4;
import app.feed.NotzzClickListener5;
import app.feed.NotzzClickListener6;
import app.feed.NotzzSinglePageClickListener;
import app.feed.NotzzSinglePageBindingClickListener;
import app.feed.NotzzSinglePageViewClickListener;

public class NotzzSinglePageActivity_ViewBinding implements Unbinder {
  @UiThread
  public NotzzSinglePageActivity_ViewBinding(NotzzSinglePageActivity target, View source) {
    // constraintLayout is only looked up for the check: it is kept in a local and never assigned
    // to the target, yet the layout still must contain this id.
    ConstraintLayout constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlMediaContent = Utils.findRequiredViewAsType(source, R.id.rlMediaContent, "field 'rlMediaContent'", RelativeLayout.class);
    target.starboard = Utils.findRequiredViewAsType(source, R.id.starboard, "field 'starboard'", LinearLayout.class);
    // Clickable fields follow one pattern. The view is found once, cast to the field type with
    // castView, and that same view gets a listener built from this binding and target.
    View view = Utils.findRequiredView(source, R.id.notzz_comment_layout_linear, "field 'linearComment' and method 'onClick'");
    target.linearComment = Utils.castView(view, R.id.notzz_comment_layout_linear, "field 'linearComment'", LinearLayout.class);
    view.setOnClickListener(new NotzzClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvGo, "field 'tvGo' and method 'onClick'");
    target.tvGo = Utils.castView(view, R.id.tvGo, "field 'tvGo'", TextView.class);
    view.setOnClickListener(new NotzzClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
    // my_star_layout is cast and checked but kept only in a local; its click listener is still
    // attached to the view.
    ConstraintLayout myLayout = Utils.castView(view, R.id.my_star_layout, "field 'vMyLayout'", ConstraintLayout.class);
    view.setOnClickListener(new NotzzClickListener3(this, target));
    // The avatar, badge and star count inside my_star_layout are separate required ids, each
    // stored on the target.
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar' and method 'onClick'");
    target.ivArtistAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
    view.setOnClickListener(new NotzzClickListener4(this, target));
    target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
    target.ivDalbeViaBadge = Utils.findRequiredViewAsType(source, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    // notzz_id must be a TextView in the layout, but the view is not stored on the target.
    TextView idView = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
    target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
    view.setOnClickListener(new NotzzClickListener5(this, target));
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    // The translation text and its progress bar are both required, so a layout without either
    // fails here.
    target.translateTextView = Utils.findRequiredViewAsType(source, R.id.feed_translate, "field 'translateTextView'", TextView.class);
    target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
    // notzz_like_layout gets its click listener even though the cast view is not stored on the
    // target.
    LinearLayout likeLayout = Utils.castView(view, R.id.notzz_like_layout, "field 'vLikeLayout'", LinearLayout.class);
    view.setOnClickListener(new NotzzClickListener6(this, target));
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    view.setOnClickListener(new NotzzSinglePageClickListener(this, target));
    // tvTapHere is required as a TextView but not kept.
    TextView tapHereView = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // These two views only get click listeners; no field on the target holds them.
    view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
    view.setOnClickListener(new NotzzSinglePageBindingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.more_image, "method 'onClick'");
    view.setOnClickListener(new NotzzSinglePageViewClickListener(this, target));
  }

  /**
   * Empty, so fields and listeners set in the constructor are left as they are after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
