/*
 * Forwards clicks to MainActivity.onClick. The debouncing base class drops rapid repeat taps
 * before doClick runs.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityTapListener extends DebouncingOnClickListener {
	public final MainActivity activity;

	/**
	 * The view binding argument is accepted but not stored; only the activity is used.
	 */
	public MainActivityTapListener(MainActivity_ViewBinding mainActivity_viewBinding, MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		this.activity.onClick(view);
	}
}
