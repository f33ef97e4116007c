package com.widget.zoom;

import android.view.View;

/**
 * Single tap on a view registered with LikeAnimation.
 */
public interface LikeCallback {
    void onTap(View view);
}
