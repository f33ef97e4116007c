/*
 * Debounced click listener that passes the clicked view on to the holder's onClick; only the
 * holder is stored, not the binding target.
 */
package app.dalbevia.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder_ViewBinding;

public class DalbeViaClickSeven extends DebouncingOnClickListener {
    public final DalbeViaHolder holder;

    public DalbeViaClickSeven(DalbeViaHolder_ViewBinding target, DalbeViaHolder source) {
        this.holder = source;
    }

    /**
     * Butter Knife's base class calls doClick and drops rapid repeat clicks before they get here.
     */
    @Override
    public void doClick(View view) {
        holder.onClick(view);
    }
}
