package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

/**
 * Every click goes straight to the activity's onClick. The binding passed in is not kept.
 */
public class NotzzSinglePageBindingClickListener extends b_2 {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageBindingClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
