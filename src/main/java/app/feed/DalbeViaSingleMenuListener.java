/*
 * Click listener that sends every debounced click on its view to DalbeViaSingleActivity.onClick.
 * DebouncingOnClickListener discards a click arriving before its reset, and the binding passed in
 * is not stored.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleMenuListener extends DebouncingOnClickListener {

    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleMenuListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
