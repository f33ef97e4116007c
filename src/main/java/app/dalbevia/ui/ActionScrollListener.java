/*
 * Watches the activity list's scroll state for ActionFragment. When scrolling comes to rest with
 * row 0 as the first visible row, it clears the tab dot. When the list starts settling after a
 * fling, it logs a swipe event.
 */
package app.dalbevia.ui;

import androidx.recyclerview.widget.RecyclerView;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;

public class ActionScrollListener extends RecyclerView.OnScrollListener {
    public final ActionFragment fragment;

    public ActionScrollListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The layout manager can be null, so it is checked before its first visible
                // position is read.
                if (ActionFragment.getLayoutManager(fragment) != null && ActionFragment.getLayoutManager(fragment).findFirstVisibleItemPosition() == 0) {
                    ActionFragment.setTabDot(fragment, false);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                SysApplication.instance.getAmplitude().logEvent("Activity_Swipe");
                break;
        }
    }
}
