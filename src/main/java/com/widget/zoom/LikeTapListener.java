package com.widget.zoom;

import android.view.View;

/**
 * Double tap on a view registered with LikeAnimation (the "like" gesture).
 */
public interface LikeTapListener {
    void onDoubleTap(View view);
}
