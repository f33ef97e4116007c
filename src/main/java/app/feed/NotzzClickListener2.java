/*
 * Debounced click listener for another bound view. Each click that passes ButterKnife's debouncing
 * goes to NotzzSinglePageActivity.onClick with the clicked view, and the activity picks the
 * response.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity_ViewBinding;

public class NotzzClickListener2 extends DebouncingOnClickListener {

    public final NotzzSinglePageActivity activity;

    public NotzzClickListener2(NotzzSinglePageActivity_ViewBinding binding, NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
