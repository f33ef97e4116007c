package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

/**
 * Clicks are handed to the activity's onClick. The binding parameter is unused after construction.
 */
public class NotzzSinglePageViewClickListener extends b_2 {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageViewClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final View view) {
        activity.onClick(view);
    }
}
