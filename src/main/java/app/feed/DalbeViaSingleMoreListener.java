package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

/**
 * The activity's onClick receives every click. The binding argument is not retained.
 */
public class DalbeViaSingleMoreListener extends b_2 {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleMoreListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
