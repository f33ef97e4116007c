package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

public class MainActivityTapListener extends b_2 {
	public final MainActivity activity;

	public MainActivityTapListener(MainActivity_ViewBinding mainActivity_viewBinding, MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(View view) {
		this.activity.onClick(view);
	}
}
