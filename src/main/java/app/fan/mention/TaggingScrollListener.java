package app.fan.mention;

import android.widget.AbsListView;

import app.widget.paging.ListPager;

/**
 * Keeps the pager of the mention list in step with the rows the user has scrolled to.
 */
public class TaggingScrollListener implements AbsListView.OnScrollListener {
    public final TaggingSearchTask task;
    public final ListPager pager;

    public TaggingScrollListener(TaggingSearchTask task, ListPager pager) {
        this.task = task;
        this.pager = pager;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pager.moveTo(firstVisibleItem, totalItemCount);
    }
}
