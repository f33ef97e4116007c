package app.feed;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaPreviewFragment_ViewBinding;

public class DalbeViaVideoPlayListener extends b_2 {
    public final DalbeViaPreviewFragment fragment;

    /**
     * The view binding is only part of the signature and is not kept. Only the fragment is stored.
     */
    public DalbeViaVideoPlayListener(DalbeViaPreviewFragment_ViewBinding viewBinding, DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View v) {
        fragment.clickVideoPlay();
    }
}
