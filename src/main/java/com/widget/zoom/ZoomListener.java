package com.widget.zoom;

import android.view.View;

/**
 * Pinch zoom on a view registered with LikeAnimation. While a zoom lasts, the screen's pull to
 * refresh is switched off so the two gestures do not fight.
 */
public interface ZoomListener {
    void onViewStarted(View view);

    void onViewEnded(View view);

    void disableSwipeRefresh();

    void enableSwipeRefresh();
}
