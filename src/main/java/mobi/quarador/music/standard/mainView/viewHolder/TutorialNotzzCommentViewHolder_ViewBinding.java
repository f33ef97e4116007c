/*
 * Binds the views of a comment row to the fields of a TutorialNotzzCommentViewHolder and attaches
 * long-click handlers to some of them. The constructor looks up every view by id inside `source`,
 * casting it where the field needs a specific widget type. Seven of the views (layout, icon,
 * message, torbetro image, reply button, time, reply-more) each get their own TutorialLongClick
 * listener, built from this binding and the target. The rest are only stored in fields. unbind is
 * empty, so the fields and listeners stay in place after it runs.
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

import quarador.android.a541.R;

import app.dalbevia.listener.TutorialLongClickOne;
import app.dalbevia.listener.TutorialLongClickTwo;
import app.dalbevia.listener.TutorialLongClickThree;
import app.dalbevia.listener.TutorialLongClickFour;
import app.dalbevia.listener.TutorialLongClickFive;
import app.dalbevia.listener.TutorialLongClickSix;
import app.dalbevia.listener.TutorialLongClickSeven;

public class TutorialNotzzCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Butterknife's findRequiredView and castView throw when an id is missing from `source` or a
     * view has the wrong type, so a layout lacking any of these ids fails here instead of leaving
     * a null field. The description strings only appear in those error messages.
     */
    @UiThread
    public TutorialNotzzCommentViewHolder_ViewBinding(TutorialNotzzCommentViewHolder target, View source) {
        View view;
        // The `view` local is reused so that each listener is attached to the same view instance
        // that was just stored in the field.
        view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
        target.commentLayout = view;
        view.setOnLongClickListener(new TutorialLongClickOne(this, target));
        view = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
        target.iconImageView = Utils.castView(view, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        view.setOnLongClickListener(new TutorialLongClickTwo(this, target));
        // subIconView is kept as a plain View, with no cast and no listener.
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        view = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view, R.id.comment_message, "field 'messageTextView'", TextView.class);
        view.setOnLongClickListener(new TutorialLongClickThree(this, target));
        view = Utils.findRequiredView(source, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
        target.torbetroImageView = Utils.castView(view, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
        view.setOnLongClickListener(new TutorialLongClickFour(this, target));
        view = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view, R.id.comment_reply, "field 'replyButton'", TextView.class);
        view.setOnLongClickListener(new TutorialLongClickFive(this, target));
        view = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view, R.id.comment_time, "field 'timeTextView'", TextView.class);
        view.setOnLongClickListener(new TutorialLongClickSix(this, target));
        view = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        view.setOnLongClickListener(new TutorialLongClickSeven(this, target));
        // From here on, views are only stored and get no listeners; findRequiredViewAsType does
        // the lookup and the cast in one call.
        target.translateTextView = Utils.findRequiredViewAsType(source, R.id.comment_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyTorbetroImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
    }

    /**
     * Nothing is released here: the target keeps its view references and the long-click listeners
     * stay attached after unbinding.
     */
    @Override
    public void unbind() {
    }
}
