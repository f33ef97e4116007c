package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import d.n.a.b.a.b_2;
import d.n.a.b.f.c_2;

import mobi.quarador.music.standard.MainActivity;

/**
 * The badge is shown on both success and failure, so a failed image load never leaves it hidden.
 */
public class MainImageLoadListener extends c_2 {

    public final MainActivity activity;

    public MainImageLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        MainActivity.setBadgeVisibility(activity, Boolean.valueOf(true), null);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        MainActivity.setBadgeVisibility(activity, Boolean.valueOf(true), null);
    }
}
