/*
 * Reports which DalbeVia posts the user looked at. On each visible-range change it picks one or
 * more positions and posts a report 1.5 seconds later on the fragment's handler. The report is
 * sent only if, when it runs, the list exists, the current page name is "SocialMedia", the feed is
 * not paused and the adapter is a DalbeViaAdapter.
 */
package app.dalbevia.ui;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import i.a.a.f.t.scroll.AutoLoadScrollListener;
import app.comment.adapter.DalbeViaAdapter;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class DalbeViaScrollListener extends AutoLoadScrollListener {
    public final DalbeViaListFragment fragment;

    public DalbeViaScrollListener(DalbeViaListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onVisibleRangeChanged(int firstVisiblePosition, int lastVisiblePosition, int firstCompleteVisiblePosition, int lastCompleteVisiblePosition) {
        // Every fully visible item gets its own delayed report.
        if (firstCompleteVisiblePosition > -1) {
            for (int i = firstCompleteVisiblePosition; i <= lastCompleteVisiblePosition; i++) {
                scheduleDelayedPosition(i);
            }
        } else if (firstVisiblePosition == lastVisiblePosition) {
            scheduleDelayedPosition(firstVisiblePosition);
        } else {
            // half of screen height
            int screenHeight = SysApplication.instance.getScreenHeight() / 2;
            int[] locations = new int[2];
            DalbeViaListFragment.getLayoutManager(fragment).findViewByPosition(lastVisiblePosition).getLocationInWindow(locations);
            if (locations[1] > screenHeight) {
                scheduleDelayedPosition(firstVisiblePosition);
            } else {
                scheduleDelayedPosition(lastVisiblePosition);
            }
        }
    }

    public final void scheduleDelayedPosition(int position) {
        // The conditions are checked when the delay ends, not when the report is posted. Leaving
        // the page or pausing within 1.5 seconds therefore cancels the report. Earlier posted
        // runnables are not removed here, so repeated range changes can post several reports for
        // one position.
        DalbeViaListFragment.getHandler(fragment).postDelayed(() -> {
            if (fragment.recyclerView != null && "SocialMedia".equalsIgnoreCase(MainActivity.currentPageName)
                    && !DalbeViaListFragment.paused
            ) {
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                if (adapter instanceof DalbeViaAdapter) {
                    ((DalbeViaAdapter) adapter).reportPostView(position);
                }
            }
        }, 1500L);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the base behavior runs. This list does no swipe logging, unlike
        // NotzzScrollListener.
        super.onScrollStateChanged(recyclerView, newState);
    }
}
