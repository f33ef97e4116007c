/*
 * Debounced click listener that routes each accepted click to MainActivity.onClick, passing the
 * view along; it keeps only the activity, not the binding.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityClickForwarder4 extends DebouncingOnClickListener {
    public final MainActivity activity;

    public MainActivityClickForwarder4(MainActivity_ViewBinding binding, MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
