/*
 * Smooth scroller that brings the target item's top edge to the top of the list. The fragment
 * argument is not stored.
 */
package app.dalbevia.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import mobi.quarador.music.standard.mainView.NotzzFragment;

public class NotzzTopSnapScroller extends LinearSmoothScroller {
    public NotzzTopSnapScroller(NotzzFragment notzzFragment, Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
