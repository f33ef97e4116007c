/*
 * Passes each click to DalbeViaSingleActivity.onClick through doClick. The ButterKnife debounce in
 * the base class drops clicks that come too close after another. The constructor keeps only the
 * activity and ignores the binding.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleLikeListener extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleLikeListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
