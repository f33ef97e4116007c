package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

/**
 * Hands clicks to the activity's onClick. The binding argument goes unused.
 */
public class DalbeViaSingleLikeListener extends b_2 {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleLikeListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
