/*
 * A click listener that passes the tapped view to the list holder's onClick. Because it extends
 * Butter Knife's DebouncingOnClickListener, rapid repeat taps are dropped. The binding argument is
 * not kept.
 */
package app.dalbevia.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder_ViewBinding;

public class NotzzListClick4 extends DebouncingOnClickListener {
  public final NotzzListViewHolder holder;

  public NotzzListClick4(NotzzListViewHolder_ViewBinding notzzListViewHolder_ViewBinding, NotzzListViewHolder notzzListViewHolder) {
    this.holder = notzzListViewHolder;
  }

  @Override
  public void doClick(View view) {
    // The base class calls doClick only for taps that pass its debounce.
    holder.onClick(view);
  }
}
