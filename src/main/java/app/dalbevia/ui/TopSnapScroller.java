/*
 * Smooth scroller that ends with the target row's top aligned to the top of the list; the
 * ActionFragment argument is not stored.
 */
package app.dalbevia.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import mobi.quarador.music.standard.mainView.ActionFragment;

public class TopSnapScroller extends LinearSmoothScroller {
    public TopSnapScroller(ActionFragment mFragment, Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
