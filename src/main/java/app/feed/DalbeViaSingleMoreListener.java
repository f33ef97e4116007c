/*
 * Hands each click that survives ButterKnife's debounce to DalbeViaSingleActivity.onClick, which
 * receives the clicked view. The first constructor argument, the binding, is unused; only the
 * activity is kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleMoreListener extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleMoreListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
