package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

/**
 * Passes the view to the activity's onClick. The binding argument is ignored.
 */
public class DalbeViaSingleClickListener extends b_2 {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleClickListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
