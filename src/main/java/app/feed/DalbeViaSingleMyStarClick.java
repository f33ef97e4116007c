/*
 * Debounced click listener that forwards clicks on the star view to
 * DalbeViaSingleActivity.onClick, where the clicked view decides the action. The binding argument
 * is not kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleMyStarClick extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleMyStarClick(final DalbeViaSingleActivity_ViewBinding binding, final DalbeViaSingleActivity target) {
        this.activity = target;
    }

    @Override
    public void doClick(final View view) {
        this.activity.onClick(view);
    }
}
