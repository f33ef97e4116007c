/*
 * Debounced click listener that hands every accepted click on its bound view to
 * MainActivity.onClick unchanged; the binding parameter goes unused after construction.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityClickForwarder2 extends DebouncingOnClickListener {
    public final MainActivity activity;

    public MainActivityClickForwarder2(MainActivity_ViewBinding binding, MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
