package app.dalbevia.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder_ViewBinding;

/**
 * Passes a click on the fan post's own-star view to the holder's shared onClick handler.
 */
public class MyStarClickListener extends DebouncingOnClickListener {
    public final DalbeViaHolder holder;

    public MyStarClickListener(DalbeViaHolder_ViewBinding target, DalbeViaHolder source) {
        this.holder = source;
    }

    @Override
    public void doClick(View view) {
        holder.onClick(view);
    }
}
