/*
 * Forwards each click on its bound view to NotzzSinglePageActivity.onClick. Being a ButterKnife
 * DebouncingOnClickListener, it drops a click arriving before the debounce resets. The binding
 * argument is not kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

public class NotzzSinglePageBindingClickListener extends DebouncingOnClickListener {
    public final NotzzSinglePageActivity activity;

    public NotzzSinglePageBindingClickListener(final NotzzSinglePageActivity_ViewBinding notzzSinglePageActivity_ViewBinding, final NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
