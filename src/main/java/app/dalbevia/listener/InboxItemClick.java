package app.dalbevia.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;
import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder_ViewBinding;

/**
 * Passes a click on an activity inbox row (its event, post or source user) to the row's holder.
 */
public class InboxItemClick extends DebouncingOnClickListener {
    public final ActionHolder holder;

    public InboxItemClick(ActionHolder_ViewBinding target, ActionHolder source) {
        this.holder = source;
    }

    @Override
    public void doClick(View view) {
        holder.onClick(view);
    }
}
