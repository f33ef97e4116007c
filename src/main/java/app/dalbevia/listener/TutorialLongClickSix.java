/*
 * Long-click listener that forwards to the comment holder's onLongClick and returns its result, so
 * the holder decides whether the long click is consumed. The binding target is not kept.
 */
package app.dalbevia.listener;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder_ViewBinding;

public class TutorialLongClickSix implements View.OnLongClickListener {
    public final TutorialNotzzCommentViewHolder holder;

    public TutorialLongClickSix(TutorialNotzzCommentViewHolder_ViewBinding target,
            TutorialNotzzCommentViewHolder source) {
        this.holder = source;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.onLongClick();
    }
}
