package com.widget.zoom;

import android.view.View;

/**
 * Long press on a view registered with LikeAnimation.
 */
public interface LikeLongPressListener {
    void onLongPress(View view);
}
