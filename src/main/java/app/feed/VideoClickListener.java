package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaPreviewFragment_ViewBinding;

/**
 * Forwards clicks on the video view to the fragment.
 */
public class VideoClickListener extends b_2 {

    public final DalbeViaPreviewFragment fragment;

    public VideoClickListener(DalbeViaPreviewFragment_ViewBinding target, DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.clickRlVideoView();
    }
}
