/*
 * Routes a debounced click from a bound view into DalbeViaSingleActivity.onClick, passing the
 * clicked view along unchanged.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleClickThird extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    /**
     * Only the activity is kept for doClick; the binding target is not stored.
     */
    public DalbeViaSingleClickThird(DalbeViaSingleActivity_ViewBinding target, DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override public void doClick(View view) {
        activity.onClick(view);
    }
}
