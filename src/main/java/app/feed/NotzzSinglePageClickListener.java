/*
 * Passes each debounced click to NotzzSinglePageActivity.onClick with the clicked view. Clicks too
 * close after another are dropped by the base class before doClick. Only the activity is stored;
 * the binding is ignored.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

public class NotzzSinglePageClickListener extends DebouncingOnClickListener {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
