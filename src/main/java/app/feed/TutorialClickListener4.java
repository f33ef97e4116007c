/*
 * Debounced click listener for a bound view. Clicks that survive ButterKnife's debouncing are
 * handed to TutorialActivity.onClick with the clicked view, and the activity decides what each
 * click does.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.TutorialActivity_ViewBinding;

public class TutorialClickListener4 extends DebouncingOnClickListener {
    public final TutorialActivity activity;

    public TutorialClickListener4(TutorialActivity_ViewBinding binding, TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
