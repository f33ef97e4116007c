/*
 * Click handler bound by the generated view binding. Its debouncing base class drops rapid repeat
 * clicks. Each accepted click goes to ImageFragment.onClick with the clicked view, and the
 * fragment decides what to do based on that view. The binding argument is not kept.
 */
package app.dalbevia.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.ImageFragment_ViewBinding;

public class ImageFragmentClickListenerFour extends DebouncingOnClickListener {
    public final ImageFragment fragment;

    public ImageFragmentClickListenerFour(ImageFragment_ViewBinding imageFragment_viewBinding, ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
