/*
 * Assigns each view field of a NotzzCommentViewHolder from the inflated item view by resource id,
 * through ButterKnife's Utils, which throws when a required view is missing or has the wrong type.
 * The comment row, avatar, message, sticker, reply, time and reply-more views each get a
 * NotzzCommentLongClick listener built from this binding and the holder, and their description
 * strings pair them with onLongClick. ButterKnife.bind in the holder's constructor creates it,
 * before the constructor uses any of these fields.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.dalbevia.listener.NotzzCommentLongClick;

import quarador.android.a541.R;


public class NotzzCommentViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public NotzzCommentViewHolder_ViewBinding(NotzzCommentViewHolder target, View source) {
        View view;
        // The description string only appears in the exception message when the id is not found.
        target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
        view = target.commentLayout;
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));
        // The view is looked up once, then cast for the field, so the listener sits on the same
        // view that the field holds.
        view = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
        target.iconImageView = Utils.castView(view, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));

        // subIconView, and every field bound from the translate view onward, gets no long-click
        // listener here.
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        view = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view, R.id.comment_message, "field 'messageTextView'", TextView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));
        view = Utils.findRequiredView(source, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
        target.torbetroImageView = Utils.castView(view, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));

        view = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view, R.id.comment_reply, "field 'replyButton'", TextView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));

        view = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view, R.id.comment_time, "field 'timeTextView'", TextView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));

        view = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        view.setOnLongClickListener(new NotzzCommentLongClick(this, target));

        // findRequiredViewAsType does the lookup and the cast in one call for views that need no
        // listener.
        target.translateTextView = Utils.findRequiredViewAsType(source, R.id.comment_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        // The vBoostOptionLayout id fills superStarOptionLayout, which the holder hides in its
        // constructor and on each bindComment.
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyTorbetroImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
