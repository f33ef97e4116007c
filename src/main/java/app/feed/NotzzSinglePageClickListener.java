package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

/**
 * Forwards clicks to the activity's onClick. The binding argument is accepted but never stored.
 */
public class NotzzSinglePageClickListener extends b_2 {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
