/*
 * Debounced click listener that passes each accepted click on a bound view to MainActivity.onClick
 * with that view; the binding argument is not kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityClickForwarder extends DebouncingOnClickListener {
    public final MainActivity activity;

    public MainActivityClickForwarder(MainActivity_ViewBinding binding, MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
