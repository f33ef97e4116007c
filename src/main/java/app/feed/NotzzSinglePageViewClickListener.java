/*
 * Hands every click that gets past ButterKnife's debounce to NotzzSinglePageActivity.onClick,
 * which tells views apart itself. The view binding passed to the constructor is unused.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

public class NotzzSinglePageViewClickListener extends DebouncingOnClickListener {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageViewClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
