package app.dalbevia.listener;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder_ViewBinding;

/**
 * Passes every view click it receives in a(View) straight to the holder's shared onClick handler.
 */
public class DalbeViaClickSeven extends b_2 {
    public final DalbeViaHolder holder;

    public DalbeViaClickSeven(DalbeViaHolder_ViewBinding target, DalbeViaHolder source) {
        this.holder = source;
    }

    @Override
    public void a(View view) {
        holder.onClick(view);
    }
}
