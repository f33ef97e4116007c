package app.dalbevia.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;
import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder_ViewBinding;

/**
 * Passes a click on a boost history row to the row's holder.
 */
public class BoostItemClick extends DebouncingOnClickListener {
    public final BoostHolder holder;

    public BoostItemClick(BoostHolder_ViewBinding target, BoostHolder source) {
        this.holder = source;
    }

    @Override
    public void doClick(View view) {
        holder.onClick(view);
    }
}
