package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivity_ViewBinding;

/**
 * Forwards every click to MainActivity.onClick. The binding argument is not kept.
 */
public class MainActivityClickForwarder extends b_2 {
    public final MainActivity activity;

    public MainActivityClickForwarder(MainActivity_ViewBinding binding, MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(View view) {
        activity.onClick(view);
    }
}
