/*
 * Delegates each debounced click to DalbeViaSingleActivity.onClick with the clicked view. A click
 * that comes before ButterKnife's debounce resets never reaches doClick. The binding is ignored.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleTapListener extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleTapListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
