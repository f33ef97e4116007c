/*
 * Wires a feed-post row to its holder. Each view is looked up by id in the inflated row, cast to
 * its expected widget type and stored in a NotzzListViewHolder field, and nine of the views also
 * get click listeners. Each listener is a separate NotzzListClick object given this binding and
 * the holder, so click handling lives outside the holder's fields. Lookups go through
 * ButterKnife's Utils, which throws when an id is missing or a view has the wrong type, and the
 * quoted text names the field or method in that error.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.dalbevia.listener.NotzzListClick1;
import app.dalbevia.listener.NotzzListClick2;
import app.dalbevia.listener.NotzzListClick3;
import app.dalbevia.listener.NotzzListClick4;
import app.dalbevia.listener.NotzzListClick5;
import app.dalbevia.listener.NotzzListClick6;
import app.dalbevia.listener.NotzzListClick7;
import app.dalbevia.listener.NotzzListClick8;
import app.dalbevia.listener.NotzzListClick9;

/**
 * Implements Unbinder so that a caller of ButterKnife.bind gets back an object it can use to
 * release the binding.
 */
public class NotzzListViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public NotzzListViewHolder_ViewBinding(final NotzzListViewHolder target, View source) {
        // A scratch reference reused for every clickable view, so that the one instance found by
        // id is both cast into the holder field and given the listener.
        View view;
        ConstraintLayout constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.rlMediaContent = Utils.findRequiredViewAsType(source, R.id.rlMediaContent, "field 'rlMediaContent'", RelativeLayout.class);
        target.starboard = Utils.findRequiredViewAsType(source, R.id.starboard, "field 'starboard'", LinearLayout.class);
        // Clickable views are found untyped first and cast afterwards, because the listener is
        // attached to the found view. The description names both the field and the method, so an
        // error for a missing id reports both bindings.
        view = Utils.findRequiredView(source, R.id.notzz_comment_layout_linear, "field 'linearComment' and method 'onClick'");
        target.linearComment = Utils.castView(view, R.id.notzz_comment_layout_linear, "field 'linearComment'", LinearLayout.class);
        // The listener is built with this binding and the target holder, and each numbered
        // NotzzListClick class is paired with one view in this constructor.
        view.setOnClickListener(new NotzzListClick1(this, target));
        view = Utils.findRequiredView(source, R.id.tvGo, "field 'tvGo' and method 'onClick'");
        target.tvGo = Utils.castView(view, R.id.tvGo, "field 'tvGo'", TextView.class);
        view.setOnClickListener(new NotzzListClick2(this, target));
        view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        ConstraintLayout vMyLayout = Utils.castView(view, R.id.my_star_layout, "field 'vMyLayout'", ConstraintLayout.class);
        view.setOnClickListener(new NotzzListClick3(this, target));
        // Views that take no clicks use findRequiredViewAsType, which finds and casts in a single
        // call.
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar' and method 'onClick'");
        target.ivArtistAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
        view.setOnClickListener(new NotzzListClick4(this, target));
        target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
        target.ivDalbeViaBadge = Utils.findRequiredViewAsType(source, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
        view.setOnClickListener(new NotzzListClick5(this, target));
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        target.translateTextView = Utils.findRequiredViewAsType(source, R.id.feed_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        LinearLayout vLikeLayout = Utils.castView(view, R.id.notzz_like_layout, "field 'vLikeLayout'", LinearLayout.class);
        view.setOnClickListener(new NotzzListClick6(this, target));
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        view.setOnClickListener(new NotzzListClick7(this, target));
        target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);
        // This view and the next one get only a click listener and no holder field, so the holder
        // cannot reach them directly.
        view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
        view.setOnClickListener(new NotzzListClick8(this, target));
        view = Utils.findRequiredView(source, R.id.more_image, "method 'onClick'");
        view.setOnClickListener(new NotzzListClick9(this, target));
    }

    /**
     * Clears nothing, so the holder's view fields and the attached listeners stay in place after
     * unbind.
     */
    @Override
    public void unbind() {
    }
}
