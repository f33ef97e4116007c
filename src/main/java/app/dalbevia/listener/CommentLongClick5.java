/*
 * A long-click listener that forwards the press to the comment holder's onLongClick and returns
 * its result. The binding argument is not kept.
 */
package app.dalbevia.listener;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder_ViewBinding;

public class CommentLongClick5 implements View.OnLongClickListener {
  public final DalbeViaCommentHolder holder;

  public CommentLongClick5(DalbeViaCommentHolder_ViewBinding dalbeViaCommentHolder_ViewBinding, DalbeViaCommentHolder dalbeViaCommentHolder) {
    this.holder = dalbeViaCommentHolder;
  }

  @Override
  public boolean onLongClick(View view) {
    // Returning true consumes the press; returning false lets the view treat it as unhandled.
    return holder.onLongClick();
  }
}
