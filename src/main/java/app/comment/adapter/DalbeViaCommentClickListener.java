/*
 * Click handler that hides the delete options of the DalbeViaCommentHolder given at construction.
 */
package app.comment.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public final class DalbeViaCommentClickListener implements View.OnClickListener {
    private final DalbeViaCommentHolder holder;

    public DalbeViaCommentClickListener(DalbeViaCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.hideDeleteOptions();
    }
}
