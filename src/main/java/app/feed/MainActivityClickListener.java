package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityClickListener extends b_2 {
	public final MainActivity activity;

	/**
	 * The binding argument is not kept; only the activity is stored.
	 */
	public MainActivityClickListener(MainActivity_ViewBinding mainActivity_viewBinding, MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(View view) {
		// Forwards every click to the activity.
		this.activity.onClick(view);
	}
}
