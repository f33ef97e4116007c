/*
 * Reports which Notzz items the user viewed. On each visible-range change it picks positions and
 * posts a report 1.5 seconds later on the fragment's handler. The report is sent only if, when it
 * runs, the list exists, the current page name is "Notzz" and the adapter is a NotzzListAdapter.
 * Each range change also passes the visible range to the adapter's link-color animation. A fling,
 * seen as the settling scroll state, sets NotzzFragment.scrollTracking and logs two analytics
 * events.
 */
package app.dalbevia.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.EventQueue;
import app.comment.adapter.NotzzListAdapter;
import i.a.a.f.t.scroll.AutoLoadScrollListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

public class NotzzScrollListener extends AutoLoadScrollListener {
    public final NotzzFragment fragment;

    public NotzzScrollListener(NotzzFragment fragment) {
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
            // No item is fully visible and only one is on screen, so that item is reported.
            scheduleDelayedPosition(firstVisiblePosition);
        } else {
            // With no layout manager, or with no laid-out view at that position, the two-partial
            // case reports nothing.
            View visibleView = (fragment.layoutManager == null) ? null : fragment.layoutManager.findViewByPosition(lastVisiblePosition);
            if (visibleView != null) {
                // half of screen height
                int screenHeight = SysApplication.instance.getScreenHeight() / 2;
                int[] locations = new int[2];
                visibleView.getLocationInWindow(locations);
                // If the top of the last item lies below mid-screen, the first item fills more of
                // the screen. Example: with a height of 2000, a top at 1200 reports the first item
                // and a top at 800 reports the last.
                if (locations[1] > screenHeight) {
                    scheduleDelayedPosition(firstVisiblePosition);
                } else {
                    scheduleDelayedPosition(lastVisiblePosition);
                }
            }
        }
        // Runs on every range change, even when no report was posted, using the partly visible
        // bounds.
        if (NotzzFragment.getAdapter(fragment) != null) {
            NotzzFragment.getAdapter(fragment).animateLinkColor(firstVisiblePosition, lastVisiblePosition);
        }
    }

    public final void scheduleDelayedPosition(int position) {
        fragment.handler.postDelayed(() -> {
            // These conditions are checked when the delay ends, so leaving the Notzz page within
            // 1.5 seconds drops the report. Unlike the DalbeVia listener, there is no pause check.
            if (fragment.notzzListView != null && "Notzz".equalsIgnoreCase(MainActivity.currentPageName)) {
                RecyclerView.Adapter adapter = fragment.notzzListView.getAdapter();
                if (adapter instanceof NotzzListAdapter) {
                    ((NotzzListAdapter) adapter).reportItemView(position);
                }
            }
        }, 1500L);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The settling state follows a fling or a programmatic smooth scroll. A drag that stops
        // without settling logs nothing.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // This static flag is set to true here and never cleared in this listener.
            NotzzFragment.scrollTracking = true;
            SysApplication.instance.getAmplitude().logEvent("Feed_Home_swipe");
            EventQueue.instance.logEvent(EventQueue.EventType.TYPE_FEED_UP_DOWN, null);
        }
    }
}
