/*
 * Looks up each view of a comment row inside the given root view, stores most of them in fields of
 * a DalbeViaCommentHolder, and puts a long-press listener on seven of them. All the work happens
 * once, in the constructor, which is marked to run on the UI thread and must finish before the
 * holder's view fields are used. A single local variable is reused for each lookup that needs a
 * listener, so each listener goes onto the view found just before it. The unbind method does
 * nothing.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import quarador.android.a541.R;

import app.dalbevia.listener.CommentLongClick1;
import app.dalbevia.listener.CommentLongClick2;
import app.dalbevia.listener.CommentLongClick3;
import app.dalbevia.listener.CommentLongClick4;
import app.dalbevia.listener.CommentLongClick5;
import app.dalbevia.listener.CommentLongClick6;
import app.dalbevia.listener.CommentLongClick7;

/**
 * Wires each view of a comment row into the DalbeViaCommentHolder fields and attaches the
 * long-press handlers. Each listener receives this binding and the target holder.
 */
public class DalbeViaCommentHolder_ViewBinding implements Unbinder {
    /**
     * Every lookup goes through Butterknife's Utils, which throws IllegalStateException carrying
     * the quoted description when an id is absent or a cast fails. The constructor then stops
     * partway, so fields bound before the failing view are set and the ones after it are not.
     */
    @UiThread
    public DalbeViaCommentHolder_ViewBinding(DalbeViaCommentHolder target, View source) {
        View view;
        // The row's root layout is kept as a plain View with no cast, and it receives the first of
        // the seven long-press listeners.
        view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
        target.commentLayout = view;
        view.setOnLongClickListener(new CommentLongClick1(this, target));
        // The description names both the field and the method, so a missing view reports both.
        // castView checks that the same object is an ImageView, while the listener is set through
        // the untyped local reference.
        view = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
        target.iconImageView = Utils.castView(view, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        view.setOnLongClickListener(new CommentLongClick2(this, target));
        // subIconView is bound straight into its field without touching the shared local, and it
        // gets no long-press listener.
        target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
        view = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view, R.id.comment_message, "field 'messageTextView'", TextView.class);
        view.setOnLongClickListener(new CommentLongClick3(this, target));
        view = Utils.findRequiredView(source, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
        target.torbetroImageView = Utils.castView(view, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
        view.setOnLongClickListener(new CommentLongClick4(this, target));
        view = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view, R.id.comment_reply, "field 'replyButton'", TextView.class);
        view.setOnLongClickListener(new CommentLongClick5(this, target));
        view = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view, R.id.comment_time, "field 'timeTextView'", TextView.class);
        view.setOnLongClickListener(new CommentLongClick6(this, target));
        view = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        view.setOnLongClickListener(new CommentLongClick7(this, target));
        // From here on, views are only stored and get no listeners; findRequiredViewAsType does
        // the lookup and the type check in one call.
        target.translateTextView = Utils.findRequiredViewAsType(source, R.id.comment_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        target.deleteLayout = Utils.findRequiredView(source, R.id.comment_delete_layout, "field 'deleteLayout'");
        target.blockLayout = Utils.findRequiredView(source, R.id.comment_block_layout, "field 'blockLayout'");
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
        target.superStarOptionLayout = Utils.findRequiredView(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'");
        target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyTorbetroImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
    }

    /**
     * Required by Unbinder; the body clears nothing, so the holder fields and listeners stay in
     * place after it is called.
     */
    @Override
    public void unbind() {
    }
}
