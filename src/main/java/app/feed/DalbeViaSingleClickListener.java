/*
 * Forwards each click on its bound view to DalbeViaSingleActivity.onClick. As a ButterKnife
 * DebouncingOnClickListener, it drops a click that comes before the debounce resets, before
 * doClick runs. The binding argument is not kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleClickListener extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleClickListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
