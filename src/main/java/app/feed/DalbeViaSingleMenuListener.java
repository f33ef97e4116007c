package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

/**
 * Routes clicks to the activity's onClick. The binding argument is discarded.
 */
public class DalbeViaSingleMenuListener extends b_2 {

    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleMenuListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
