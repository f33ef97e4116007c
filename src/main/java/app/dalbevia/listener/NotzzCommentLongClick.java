package app.dalbevia.listener;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder_ViewBinding;

/**
 * Long press on any part of a feed comment row (layout, icon, message, sticker, reply, time,
 * "more replies"): the row's holder decides whether it is consumed.
 */
public class NotzzCommentLongClick implements View.OnLongClickListener {
    public final NotzzCommentViewHolder holder;

    public NotzzCommentLongClick(NotzzCommentViewHolder_ViewBinding target, NotzzCommentViewHolder source) {
        this.holder = source;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.onLongClick();
    }
}
