/*
 * Sends taps on the preview's video play control to the fragment's clickVideoPlay(). The
 * debouncing base class from ButterKnife ignores repeat clicks until the current one has been
 * handled, and only then calls doClick.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaPreviewFragment_ViewBinding;

public class DalbeViaVideoPlayListener extends DebouncingOnClickListener {
    public final DalbeViaPreviewFragment fragment;

    public DalbeViaVideoPlayListener(DalbeViaPreviewFragment_ViewBinding viewBinding, DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.clickVideoPlay();
    }
}
