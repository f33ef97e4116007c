/*
 * Butter Knife debounced click listener that forwards clicks on the video view to the preview
 * fragment's clickRlVideoView. The binding target passed to the constructor is not stored.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaPreviewFragment_ViewBinding;

public class VideoClickListener extends DebouncingOnClickListener {

    public final DalbeViaPreviewFragment fragment;

    public VideoClickListener(DalbeViaPreviewFragment_ViewBinding target, DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.clickRlVideoView();
    }
}
